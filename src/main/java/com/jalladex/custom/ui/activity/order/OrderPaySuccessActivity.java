/*
 * Shows the outcome screen for a ticket order after payment. It reads an Order and a mode flag
 * from the launching Intent, fills the movie, cinema, seat and order views, and at once asks the
 * server for the order result. handleOrderResult reads the orderResult field and switches buttons,
 * status icon, pickup code and QR image by status category. applyOrderCreate copies an orderCreate
 * reply onto the order and opens the payment screen. The flag "0" puts the screen into a
 * still-paying mode with continue and cancel buttons, and Save writes a screenshot PNG to storage
 * and asks the media scanner to index it.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.MaipinListAdapter;
import app.adapter.OrderDetailViewHolder;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.net.ActivityNavigator;
import app.net.ImageLoader;
import app.net.StringUtils;
import res.R;

import util.Logger;
import format.PriceFormatter;
import util.ToastUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.MyMaipinInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.net.entity.OrderResult;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {
	private static final int DEFAULT_CODE = 100;

	private ImageView movieBgImage;
	private ImageView statusImage;
	private TextView movieNameText;
	private TextView formatText;
	private TextView cinemaNameText;
	private TextView startTimeText;
	private TextView hallNameText;
	private TextView seatText;
	private TextView orderNumText;
	private OrderDetailViewHolder detailHolder;
	private FrameLayout contentLayout;
	private TextView contactText;
	private TextView saveText;
    private LinearLayout payingLayout;
	private TextView payingGoText;
	private TextView payingCancelText;
	TextView refreshText;

	TextView qpcodeText;
	TextView maipinNameText;
	TextView goodsNumText;
	TextView phoneText;

	Order order;
	OrderCreate orderCreate;
	OrderResult orderResult;
	String flag;
	LinearLayout priceDetailLayout;
	TextView priceDetailText;
	TextView orderMaipinText;
	TextView totalPriceText;
	ImageView qrcodeImage;
	LinearLayout maipinLayout;
	TextView feeText;
	ImageView headerBgImage;
	TextView maipinTipText;

	/**
	 * Blocks a second manual refresh query while true; it is set together with refreshDeadline in
	 * onClick.
	 */
	boolean refreshPending = false;
	/**
	 * Starts true and is cleared only in onDestroy.
	 */
	boolean autoRefresh = true;

	/**
	 * Time in epoch milliseconds, ten seconds after the last accepted manual refresh.
	 */
	long refreshDeadline;

	List<MyMaipinInfo> maipinList = new ArrayList<MyMaipinInfo>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_pay_success;
	}

	@Override
	protected void initViews() {
		contactText = (TextView) findViewById(R.id.order_pay_success_contact);
		saveText = (TextView) findViewById(R.id.order_pay_success_save);
		refreshText = (TextView) findViewById(R.id.order_pay_success_refresh);

		detailHolder = new OrderDetailViewHolder(this, 1);
		detailHolder.hideSelectGoods();
		movieBgImage = (ImageView) findViewById(R.id.moviebg);
		statusImage = (ImageView) findViewById(R.id.orderzhuangtai);
		movieNameText = (TextView) findViewById(R.id.movie_name);
		formatText = (TextView) findViewById(R.id.format);
		cinemaNameText = (TextView) findViewById(R.id.cinema_name);
		startTimeText = (TextView) findViewById(R.id.starttime);
		hallNameText = (TextView) findViewById(R.id.hall_name);
		seatText = (TextView) findViewById(R.id.mseat);
		phoneText = (TextView) findViewById(R.id.myphnum);
		qrcodeImage = (ImageView) findViewById(R.id.mqrcode);
		orderNumText = (TextView) findViewById(R.id.ordernum);
		qpcodeText = (TextView) findViewById(R.id.qpcode);
		maipinNameText = (TextView) findViewById(R.id.maipinname);
		goodsNumText = (TextView) findViewById(R.id.goodsnum);
		priceDetailLayout = (LinearLayout) findViewById(R.id.pricedetaili);
		priceDetailText = (TextView) findViewById(R.id.pricedetailtx);
		orderMaipinText = (TextView) findViewById(R.id.ordermaipintx);
		totalPriceText = (TextView) findViewById(R.id.order_zongjia);
		feeText = (TextView) findViewById(R.id.order_fee);
	
		maipinLayout = (LinearLayout) findViewById(R.id.mymaipinli);
		maipinTipText = (TextView) findViewById(R.id.maipintishitx);
		headerBgImage = (ImageView) findViewById(R.id.image_bg1);
		// Stored in a static field, so every instance of this activity shares the same reference.
		maipinListView = (ListView) findViewById(R.id.mymaipinls);

        payingLayout = (LinearLayout) findViewById(R.id.re_paying);
		payingGoText = (TextView) findViewById(R.id.order_paying_go);
		payingCancelText = (TextView) findViewById(R.id.order_paying_cancel);
        
		// Every clickable control routes through onClick, which dispatches on the view id.
		payingGoText.setOnClickListener(this);
		payingCancelText.setOnClickListener(this);
		saveText.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		contactText.setOnClickListener(this);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		contactText.setTextColor(ThemeColors.getColor(14));
		ThemeColors.applyButtonTheme(saveText);
		ThemeColors.applyButtonTheme(refreshText);
		ThemeColors.applyButtonTheme(payingGoText);
		ThemeColors.applyOutlineTheme(payingCancelText);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		order = (Order) intent.getSerializableExtra("ORDER");
		flag = getIntent().getStringExtra("FLAG");
		// Flag "0" shows the paying layout and hides both the save and refresh buttons; other
		// values keep the layout's defaults.
		if(flag.equals("0")){
			payingLayout.setVisibility(View.VISIBLE);
			saveText.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
		}
		// The status message holds the initial-state string until handleOrderResult replaces it
		// with the server message.
		order.status_result_msg = getString(R.string.order_init_state);
		String format = "";
		String language = "";
		// Format prefers media over movie_format, and language prefers language over
		// movie_language; each stays empty when both sources are null, so the line can be just a
		// space.
		if (order.media != null) {
			format = order.media;
		} else if (order.movie_format != null) {
			format = order.movie_format;
		}
		if (order.language != null) {
			language = order.language;
		} else if (order.movie_language != null) {
			language = order.movie_language;
		}
		// seat_info is comma-separated; each seat gets a trailing space and a line break follows
		// the fourth seat, so "A1,A2,A3,A4,A5" becomes "A1 A2 A3 A4 \nA5 ".
		String[] split = order.seat_info.split(",");
		String seatText = "";
		Logger.error(activityName, " seat_info = " + order.seat_info);
		for (int i = 0; i < split.length; i++) {
			seatText += split[i] + " ";
			if (i == 3) {
				seatText += "\n";
			}
		}
		
		ImageLoader.load(order.movie_img_url, movieBgImage, R.drawable.home_poster_image);
		movieNameText.setText(order.movie_name);
		formatText.setText(format + " " + language);
		cinemaNameText.setText(order.cinema_name);
		startTimeText.setText(order.start_date + " " + order.start_time);
		hallNameText.setText(order.hall_name);
		// this.seatText is the view field; the bare seatText is the local string built above.
		this.seatText.setText(seatText);
		orderNumText.setText("订单号：" + order.order_num);
		Logger.error("ORDERMSG", "" + order.qrcode + "----" + order.serial_number_1 + "----" + order.serial_number_2 + ""
				+ order.show_serial_number);
		detailHolder.bindData(order);
		contactText.setText(getString(R.string.cinema_contact) + AppContext.getInstance().prefs.getCinemaPhone());
		// The status query is sent before the refresh thread starts, so the first result request
		// goes out right away.
		queryOrderResult();
		new PaySuccessRefreshThread(this).start();
	}
	
	public static ListView maipinListView;
	/**
	 * Running total that setListViewHeight adds to, so it must be reset to 0 before each
	 * measurement, as onBackPressed and onResume do.
	 */
	public static int listHeight = 0;
	public static int resultFlag = 0;
	public Handler handler = new PaySuccessHandler(this);
	MaipinListAdapter maipinAdapter;
	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(R.string.order_pay_success_title);
		navBar.setHomeBackListener(new PaySuccessClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		listHeight = 0;
		finish();
		// After finishing, flag "2" also posts RETURN_MAIN_ACTIVITY with zero and no payload.
		if(flag.equals("2")){
			postEvent("RETURN_MAIN_ACTIVITY", 0, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the shared total first so the list height is measured from zero each time the
		// screen returns; any exception during measurement is printed and resume carries on.
		try {
			listHeight = 0;
			setListViewHeight(maipinListView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoRefresh = false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.order_pay_success_save) {
			saveScreenshot();
		} else if (id == R.id.order_pay_success_refresh) {
			// Repeated taps are ignored while refreshPending is true; an accepted tap sends a
			// query and sets the deadline to now plus 10,000 ms.
			if (!refreshPending) {
				queryOrderResult();
				refreshDeadline = System.currentTimeMillis() + 10 * 1000;
				refreshPending = true;
			}
		} else if (id == R.id.order_pay_success_contact) {
			ActivityNavigator.dial(this, AppContext.getInstance().prefs.getCinemaPhone());
		}else if (id == R.id.order_paying_go) {
			// Continue-paying requests the unfinished order by order number and shows the default
			// wait dialog.
			if(order !=null){
				ApiClient.getUnfinishedOrder(order.order_num, payingCallback);
				showDefaultWaitDialog();
			}
		}else if (id == R.id.order_paying_cancel) {
			if(order !=null){
				// Cancel only asks for confirmation here; the dialog listener handles the choice.
				DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip), getString(R.string.cancel_order_warning), 0, new PaySuccessDialogListener(this));
			}
		}
	}


	/**
	 * Receives replies to the ticket order-result query.
	 */
	private ApiRequest.ResultCallback statusCallback = new OrderStatusCallback(this);
	
	private void queryOrderResult() {
		// Queries with type "ticket" and the current order number; order must already be set, as
		// initData does first.
		ApiClient.getOrderResult(order.order_num, "ticket", statusCallback);
	}
	
	ApiRequest.ResultCallback payingCallback = new PayingResultCallback(this);
	/**
	 * Both fields hold the same callback object, so paying and cancel replies share one handler.
	 */
	ApiRequest.ResultCallback cancelCallback = payingCallback;

	/**
	 * Precondition: orderResult must already hold a reply. Copies order_status and maps it to a
	 * category. Category 3 hides save and shows refresh unless the flag is "0". Category 1 shows
	 * save, hides refresh, copies the pickup serials and QR text, and draws the QR. Categories 2
	 * and 4 hide both buttons and set the failure icon, and 2 also shows a dialog. Any other
	 * category only updates the status, and every path rebinds the detail holder.
	 */
	final void handleOrderResult() {
		order.order_status = orderResult.order_status;
		int category = PriceFormatter.getStatusCategory(orderResult.order_status);
		if (category == 3) {
			order.status_result_msg = orderResult.msg;
			saveText.setVisibility(View.GONE);
			if(flag.equals("0")){
				refreshText.setVisibility(View.GONE);
			}else{
				refreshText.setVisibility(View.VISIBLE);
			}
		} else if (category == 1) {
			order.status_result_msg = orderResult.msg;
			saveText.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.GONE);
			order.show_serial_number = orderResult.show_serial_number;
			order.serial_number_1 = orderResult.serial_number_1;
			order.serial_number_2 = orderResult.serial_number_2;
			order.qrcode = orderResult.qrcode;
			statusImage.setBackgroundResource(R.drawable.chupiao_icon_goupiaochenggong);
			// 取票码及二维码
			qpcodeText.setText(getString(R.string.order_detail_ticket_number) + orderResult.serial_number_1 + "-" + orderResult.serial_number_2);
			try {
				// The QR image is drawn only for non-empty text; an encoding error is printed and
				// leaves the previous image in place.
				if (StringUtils.isNotEmpty(orderResult.qrcode)) {
					qrcodeImage.setImageBitmap(createQrBitmap(orderResult.qrcode));
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else if (category == 2
				|| category == 4) {
			order.status_result_msg = orderResult.msg;
			saveText.setVisibility(View.GONE);
			refreshText.setVisibility(View.GONE);
			statusImage.setBackgroundResource(R.drawable.chupiao_icon_goupiaoshibai);
			if (category == 2) {
				showBuyFailure();
			}
		}
		detailHolder.bindData(order);
	}

	/**
	 * Show tip dialog for ticket buy failure
	 */
	private void showBuyFailure() {
		String tipMsg = orderResult.warning;
		// Falls back to the built-in warning when the server warning is blank.
		if (StringUtils.isBlank(tipMsg)) {
			tipMsg = getString(R.string.order_ticket_buy_failure_warning);
		}
		DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), tipMsg, getString(R.string.common_ok), 0,
				new PaySuccessWarningListener(this));
	}

	private void saveScreenshot() {
		if (order != null) {
			// Joins title, date, "_", time and seats, then turns spaces, colons and commas into
			// underscores, so "19:30" becomes "19_30" and "A1,A2" becomes "A1_A2".
			String fileName = (order.movie_name + order.start_date + "_" + order.start_time + order.seat_info + ".png");
			fileName = fileName.replaceAll(" ", "_").replaceAll(":", "_").replaceAll(",", "_");
			Bitmap shotBitmap = captureScreen();
			saveBitmap(fileName, shotBitmap);
		}
	}

	private Bitmap captureScreen() {
		View activityView = getWindow().getDecorView();
		// Enabling and building the decor view's drawing cache yields a bitmap of the whole
		// window; the result may be null, which saveBitmap checks.
		activityView.setDrawingCacheEnabled(true);
		activityView.buildDrawingCache();
		return activityView.getDrawingCache();
	}

	protected void saveBitmap(String fileName, Bitmap bitmap) {// 保存路径方法
		Logger.debug("saveBitmap", "保存图片");
		if (bitmap != null) {
			String name = getResources().getString(R.string.app_name);
			// The storage root always ends in "/", so the app-name folder can be appended
			// directly.
			String path = getStorageRoot() + name + "/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();// 创建文件夹
			}
			File file = new File(path, fileName);
			// An existing file with the same name is deleted, so saving the same show and seats
			// again overwrites it.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
				Logger.debug("saveBitmap", "已经保存");
			} catch (FileNotFoundException e) {
				// On a write failure a toast is shown and the method returns before the success
				// toast and media scan.
				e.printStackTrace();
				ToastUtils.show(this, "图片保存失败");
				return;
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.show(this, "图片保存失败");
				return;
			}
			ToastUtils.show(this, getString(R.string.save_image_succeed));
			// 最后通知图库更新
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The scan broadcast uses the same path and name as the written file so the gallery
			// can index it.
			String fname = path + fileName;
			Uri uri = Uri.fromFile(new File(fname));
			mediaScanIntent.setData(uri);
			sendBroadcast(mediaScanIntent);
		}
	}

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 返回SD卡外部存储位置 如果没有SD卡，则返回Environment.getDataDirectory().getAbsolutePath() + "/data/"
	 */
	public static String getStorageRoot() {
		// Uses external storage when it is mounted, otherwise the data directory with "/data/"
		// appended; both end in "/".
		String rootPath = "";
		if (isSdCardMounted()) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			rootPath = Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
		return rootPath;
	}

	public Bitmap createQrBitmap(String str) throws WriterException {
		Bitmap bitmap = null;
		// Requests the lowest error correction level and no quiet-zone margin for a 100 by 100
		// code.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>(1);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 100, 100, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		final int BLACK = 0xFF000000;
		// The pixel array starts at zero, which is fully transparent in ARGB, so only set modules
		// become opaque black and the rest stay see-through.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = BLACK;
				}
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;// 返回bitmap对象
	}

	/**
	 * Measures each item with an unspecified size, adds its height onto listHeight, then adds one
	 * divider per gap. For example, three 80px items with 2px dividers from a zero total give 240
	 * + 2*2 = 244. Returns without change when there is no adapter.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(0, 0);
			listHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = listHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Precondition: orderCreate holds a reply. Copies amounts, market and discount prices, times
	 * and the card-pay setting onto order, and fixes allow_member to "1" and is_member_only to
	 * "0". Keeps only the first bound card when any exist, then opens the payment screen with the
	 * updated order.
	 */
	final void applyOrderCreate() {
		order.order_num = orderCreate.order_num;
		order.total_fee = orderCreate.total_fee;
		order.order_money = orderCreate.total_price;
		order.order_fee = orderCreate.total_fee;

		order.ticket_price = orderCreate.ticket_price;
		order.total_fee = orderCreate.total_fee;
		order.goods_price = orderCreate.goods_price;
		order.total_money = orderCreate.total_price;

		order.market_total_price = orderCreate.market_total_price;
		order.market_ticket_price = orderCreate.market_ticket_price;
		order.market_goods_price = orderCreate.market_goods_price;
		order.discount_ticket_price = orderCreate.discount_ticket_price;

		order.allow_member = "1";
		order.is_member_only = "0";

		order.server_time = orderCreate.server_time;
		order.order_create_time = orderCreate.order_create_time;

		order.is_app_cardPay_verify = orderCreate.is_app_cardPay_verify;
		if (orderCreate.bind_cards != null && orderCreate.bind_cards.size() > 0) {
			order.bind_cards = orderCreate.bind_cards.get(0);
		}
		ActivityNavigator.openOrderPayment(this, order);
	}

}
