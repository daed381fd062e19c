package app.payment;

import com.jalladex.custom.net.entity.Advert;

import app.json.GenericTypeHolder;

import java.util.List;

class AdvertListTypeToken extends GenericTypeHolder<List<Advert>> {

    final HotMovieHttpCallback callback;

    AdvertListTypeToken(HotMovieHttpCallback c) {

        super();
        callback = c;
    }
}
