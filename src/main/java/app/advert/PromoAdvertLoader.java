/*
 * Loads adverts for a city by calling ApiClient with the fixed value 4, passing itself as the
 * callback receiver.
 */
package app.advert;

import android.content.Context;

import app.api.ApiClient;

public class PromoAdvertLoader extends AdvertLoader {

    public PromoAdvertLoader(Context context) {
        super(context);
    }

    @Override
    public void loadAdverts(String cityId) {
        ApiClient.getAdvertList(cityId, 4, this);
    }
}
