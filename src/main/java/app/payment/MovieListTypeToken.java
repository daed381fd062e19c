package app.payment;

import com.jalladex.custom.net.entity.MovieData;

import app.json.GenericTypeHolder;

import java.util.List;

class MovieListTypeToken extends GenericTypeHolder<List<MovieData>> {

    final HotMovieHttpCallback callback;

    MovieListTypeToken(HotMovieHttpCallback c) {

        super();
        callback = c;
    }
}
