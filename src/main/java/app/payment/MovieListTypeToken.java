package app.payment;

import com.jalladex.custom.net.entity.MovieData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MovieListTypeToken extends TypeToken<List<MovieData>> {

    final HotMovieHttpCallback callback;

    MovieListTypeToken(HotMovieHttpCallback c) {

        super();
        callback = c;
    }
}
