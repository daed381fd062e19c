/*
 * Gson type token for a list of Advert that also keeps the HotMovieHttpCallback it was built with.
 */
package app.payment;

import com.jalladex.custom.net.entity.Advert;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AdvertListTypeToken extends TypeToken<List<Advert>> {

    final HotMovieHttpCallback callback;

    AdvertListTypeToken(HotMovieHttpCallback c) {

        super();
        callback = c;
    }
}
