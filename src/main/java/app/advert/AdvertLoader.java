/*
 * Fetches the advert list for a city through ApiClient, passing itself as the result callback. On
 * a successful response it parses and stores the list, then broadcasts ADVERT_CHANGED. getAdverts
 * returns the list stored by the last success, or the initial empty list.
 */
package app.advert;

import android.content.Context;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.config.AppConfig.BroadcastActions;
import app.net.JsonUtil;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.Advert;

import java.util.ArrayList;
import java.util.List;

public class AdvertLoader implements ApiRequest.ResultCallback {

    protected List<Advert> adverts = new ArrayList<Advert>();

    public AdvertLoader(Context context) {
    }

    public void loadAdverts(String cityId) {
        ApiClient.getAdvertList(cityId, 1, this);
    }

    @Override
    public void onResult(String url, HttpResult result) {

        try {
            if (result.isSuccess()) {
                adverts = JsonUtil.fromJson(
                        result.data, new AdvertListToken(this).getType());

                // 广播广告列表变化
                AppContext.getInstance()
                        .getEventDispatcher()
                        .sendAction(BroadcastActions.ADVERT_CHANGED, 0, null);

            }

        } catch (Exception e) {
            // Any exception, including one thrown while parsing, is swallowed here, so adverts
            // keeps its previous value and no broadcast is sent.
            e.printStackTrace();
        }
    }

    public List<Advert> getAdverts() {
        return adverts;
    }
}
