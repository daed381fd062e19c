/*
 * A Gson type token for List<MovieData>, used by the callback to parse the movie array; the stored
 * callback is not read here.
 */
package app.payment;

import com.jalladex.custom.net.entity.MovieData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class HotMovieListTypeToken extends TypeToken<List<MovieData>> {

    final HotMovieHttpCallback callback;

    HotMovieListTypeToken(HotMovieHttpCallback c) {

        super();
        callback = c;
    }
}
