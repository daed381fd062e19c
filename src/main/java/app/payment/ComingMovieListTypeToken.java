/*
 * Gson type token for a List of MovieData that keeps the MovieListCallback passed to it.
 */
package app.payment;

import java.util.List;

import com.jalladex.custom.net.entity.MovieData;

class ComingMovieListTypeToken extends com.google.gson.reflect.TypeToken<List<MovieData>> {
    final MovieListCallback owner;
    ComingMovieListTypeToken(MovieListCallback f) { owner = f; }
};
