package app.advert;

import com.jalladex.custom.net.entity.Advert;

import java.util.List;

class AdvertListToken extends ai.a_2<List<Advert>> {

    final AdvertLoader owner;

    AdvertListToken(AdvertLoader owner) {
        this.owner = owner;
    }
}
