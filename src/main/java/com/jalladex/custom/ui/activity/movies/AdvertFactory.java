/*
 * Builds in-memory lists of adverts, movies and feature entries filled with fixed sample values,
 * so screens can be filled without network data. Each static method takes a count and returns a
 * new ArrayList with that many entries. Entries differ only through parity and modulo checks on
 * their loop index. The read-only image URL table is the only state the methods share.
 */
package com.jalladex.custom.ui.activity.movies;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.MovieNews;

import java.util.ArrayList;

public class AdvertFactory {

	/**
	 * Advert images, read by position in createAdverts.
	 */
	public static String[] adImageUrls = {
		"http://img.cinema.example/data/movie/13/23/logo_155_big.png",
		"http://img.cinema.example/data/movie/10/29/logo_214_big.png",
		"http://img.cinema.example/data/movie/23/17/logo_1475_big.png",
		"http://img.cinema.example/data/movie/7/10/logo_1235_big.png",
		"http://img.cinema.example/data/resource/file/dynamic/adContent/2016/3/22/20160322182056668_ar4k5_1242.jpeg",
		"http://img.cinema.example/data/resource/file/dynamic/adContent/2016/3/16/20160316173308473_kasmf_1242.png",
		"http://img.cinema.example/data/resource/file/dynamic/adContent/2016/3/22/20160322210732013_s3kj2_1242.jpg",
		"http://img.cinema.example/data/resource/file/dynamic/adContent/2016/3/22/20160322210816875_d1y9q_1242.jpg"
	};
	
	/**
	 * Entry i gets the i-th URL and an empty link. Count must be at most the table length of
	 * eight, or indexing throws ArrayIndexOutOfBoundsException; zero or less gives an empty list.
	 */
	public static ArrayList<Advert> createAdverts(int count) {
		final ArrayList<Advert> advertsList = new ArrayList<Advert>();
		Advert advert = null;
		for (int i = 0; i < count; i++) {
			
			advert = new Advert();
			advert.advert_img_url = adImageUrls[i];
			advert.advert_url = "";
			
			advertsList.add(advert);
		}
		return advertsList;
	}

	public static ArrayList<MovieData> createMovies(int count) {
		final ArrayList<MovieData> moviesList = new ArrayList<MovieData>();
		MovieData movieData = null;
		for (int i = 0; i < count; i++) {

			movieData = new MovieData();
			movieData.movie_id = "155";
			movieData.movie_name = "愤怒的小鸟";
			movieData.movie_desc = "漫威有史以来最好的电影";
			movieData.movie_cast = "主演：克里斯.埃文斯";
			movieData.movie_rate = "7.9";
			movieData.movie_img_url = "http://img.cinema.example/data/movie/13/23/logo_155_big.png";
			movieData.movie_trailer_url = "http://203.0.113.10/res/20131021/1381822515484_38067_iphone.mp4";
			
			// Even indices get sell status "1" and "3D", odd ones "2" and "3D IMAX"; index 3, for
			// example, gets "2".
			movieData.sell_status = i % 2 == 0 ? "1" : "2";
			movieData.movie_format = i % 2 == 0 ? "3D" : "3D IMAX";
			
			// Indices divisible by three (0, 3, 6...) get the first show date and weekday, the
			// rest the second.
			if(i % 3 == 0) {
				movieData.movie_show_date = "2016-09-03";
				movieData.movie_show_week = "周五";
			} else {
				movieData.movie_show_date = "2016-11-03";
				movieData.movie_show_week = "周四";
			}
			
			// Even entries get two news items and no label list; odd entries get labels and leave
			// the news list unset. Each of the two passes below adds two labels, so odd entries
			// end with four.
			if(i % 2 == 0 ) {
				movieData.movie_information = new ArrayList<MovieNews>();
				
				for(int j=0; j < 2; j++) {
					MovieNews news = new MovieNews();
					news.movie_information_type = "2";
					news.movie_information_title = "电影周边粉丝节别删欢迎你地球人你好外星人滚电影周边粉丝节别哈哈你地球人你好外星";
					news.movie_information_url = "http://activity.cinema.example/activity/show/id/17";
					movieData.movie_information.add(news);
				}
				
			} else {
				movieData.movie_label = new ArrayList<String>();
				for(int j=0 ; j < 2 ; j++) {
					movieData.movie_label.add(j==0 ? "本周口碑2" : "今日特惠3");
					movieData.movie_label.add("点映");
				}
			}			
			
			moviesList.add(movieData);
		}
		return moviesList;
	}
	
	public static ArrayList<FeatureInfo> createFeatures(int count) {
		final ArrayList<FeatureInfo> featuresList = new ArrayList<FeatureInfo>();
		FeatureInfo feature = null;
		for (int i = 0; i < count; i++) {
			feature = new FeatureInfo();
			feature.name = "特色信息" + i;
			// Even indices get the long description, odd ones "desc" plus the index, such as
			// "desc5".
			feature.desc = i % 2 == 0 ? "阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯顿发阿斯顿发送到阿斯顿发阿斯顿顿发" +
					"斯顿发送到阿斯顿发阿斯顿顿发阿斯顿发送到阿斯顿发阿阿斯顿发送到阿斯顿发阿斯顿发送到阿斯顿发阿斯顿顿发" +
					"斯顿发送到阿斯顿发阿斯顿顿发顿发阿斯顿发送到阿斯顿发阿斯顿顿发斯顿发送到阿斯顿发阿斯顿顿发" : "desc" + i;
			
			// Overrides the default name for chosen indices: 0 gets its own prefix plus "0", 3 and
			// 6 share one name, and 8 gets another.
			if(i == 0) {
				feature.name = "餐饮" + i;
			} else if(i == 3 || i == 6) {
				feature.name = "周三会员日特惠";
			} else if(i == 8 ){
				feature.name = "周三会员日";
			}
			
			featuresList.add(feature);
		}
		return featuresList;
	}
	
	
	

}
