/*
 * Captures the List<Advert> generic type for Gson parsing, and keeps the AdvertLoader that created
 * it.
 */
package app.advert;

import com.jalladex.custom.net.entity.Advert;

import java.util.List;

class AdvertListToken extends com.google.gson.reflect.TypeToken<List<Advert>> {

    final AdvertLoader owner;

    AdvertListToken(AdvertLoader owner) {
        this.owner = owner;
    }
}
