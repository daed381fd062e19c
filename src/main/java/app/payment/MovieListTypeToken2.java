package app.payment;

import java.util.List;

import com.jalladex.custom.net.entity.MovieData;

class MovieListTypeToken2 extends com.google.gson.reflect.TypeToken<List<MovieData>> {
    final MovieListCallback owner;
    MovieListTypeToken2(MovieListCallback f) { owner = f; }
};
