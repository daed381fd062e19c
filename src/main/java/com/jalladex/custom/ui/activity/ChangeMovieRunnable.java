package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

class ChangeMovieRunnable implements Runnable {
	ChangeMovieRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	final MainActivity activity;

	public void run() {
		if ((this.activity.playInfos == null) || (this.activity.playInfos.size() <= this.activity.selectedCinemaIndex)) {
			this.activity.selectedCinemaIndex = 0;
		}
		if ((this.activity.playInfos == null) || (this.activity.playInfos.size() == 0)) {
			return;
		}
		Logger.e("mChangeMovieRunnable", "mSelectedMovieIndex:" + this.activity.selectedCinemaIndex);
		PlayInfo localPlayInfo = activity.playInfos.get(activity.selectedCinemaIndex);
		this.activity.dateAdapter.clear();
		List localList1 = new ArrayList();
		List localList2 = new ArrayList();
		if ((this.activity.playInfos != null)
				&& (this.activity.playInfos.size() != 0) && (localPlayInfo.days != null)) {
			for (int i = 0; i < activity.playInfos.get(activity.selectedCinemaIndex).days.size(); i++) {
				localList1.add(localPlayInfo.days.get(i).show_date);
				localList2.add(localPlayInfo.days.get(i).preferetial);
			}
		}
		this.activity.dateAdapter.setData(localList1, localList2);
		this.activity.dateAdapter.notifyDataSetChanged();
		if ((localPlayInfo.days != null) && (localPlayInfo.days.size() > 0)) {
			Logger.e("mChangeMovieRunnable", "refreshDayShow(0) :::" + this.activity.dateAdapter.selectedIndex);
			if (this.activity.dateAdapter.selectedTab != null) {
				Logger.e("mChangeMovieRunnable", "refreshDayShow(0) :::" + this.activity.dateAdapter.selectedIndex + " index = " + this.activity.dateAdapter.selectedTab.tabValue);
			} else {
				Logger.e("mChangeMovieRunnable", "refreshDayShow(0)====");
			}
			if (this.activity.dateAdapter.selectedIndex != 0) {
				if (localPlayInfo.days.size() > this.activity.dateAdapter.selectedIndex) {
					this.activity.refreshDayShow2(this.activity.dateAdapter.selectedIndex);
				} else {
					this.activity.refreshDayShow2(0);
				}
			} else {
				this.activity.refreshDayShow2(0);
			}
		}
	}
}
