/*
 * Builds and fills one order card: the layout is inflated once, view references are looked up in
 * initViews, colored in applyTheme, and filled per order in bindData, which adds one goods row per
 * item and a QR bitmap from createQrCode. The mode fixed at construction decides the split: ticket
 * mode shows seat count and seat price, while order and finished modes add order number, ticket
 * number, QR code and status. Clicks on the select-goods area reach the listener through
 * OrderDetailClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.ImageLoader;
import util.Logger;
import format.PriceFormatter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView.ViewHolder for order detail and ticket item.
 */
public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Mode values passed to the constructor; initViews, applyTheme and bindData all branch on
     * them.
     */
    public static final int MODE_TICKET = 0;
    public static final int MODE_ORDER = 1;
    public static final int MODE_FINISHED = 2;
    /**
     * Inflated without a parent, so layout parameters on the layout's root element are not
     * applied.
     */
    private static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_order_detail, null, false);
    }
    // UI elements
    private View background;
    private ImageView topImage;
    private ImageView bottomImage;

    public ImageView stageImage;
    private TextView movieNameText;
    private TextView statusText;
    private TextView orderNumberText;
    private TextView ticketNumberText;
    private TextView timeText;
    private TextView cinemaText;
    private TextView mediaText;
    private LinearLayout totalPriceRightLayout;
    private TextView seatInfoText;
    private TextView seatPriceText;
    private TextView seatUnitText;
    private TextView seatCountText;
    private TextView totalPriceHeaderText;
    private TextView totalPriceText;
    private TextView totalPriceUnitText;
    private TextView totalPriceHintText;
    private View selectGoodsLayout;
    private ImageView selectGoodsImage;
    private TextView selectGoodsText;
    private ImageView selectGoodsArrow;
    private LinearLayout goodsLayout;
    private ImageView qrcodeImage;
    private View divider0;
    private View divider1;
    private View divider2;

    // context & data
    private int mode;
    private Context context;
    private List<OrderGoods> goodsList;

    /**
     * Package-private so OrderDetailClickListener can read it on each click; null until
     * setListener is called.
     */
    OrderDetailListener listener;

    /**
     * Returns the list last passed to setGoods, or null if none has been set.
     */
    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    /**
     * Listener for select goods listener.
     */
    public interface OrderDetailListener {
        void onDetailClick(View v);
    }

    public OrderDetailViewHolder(Context context) {
        // Mode 0 is MODE_TICKET.
        this(context, 0);
    }

    public OrderDetailViewHolder(Context context, int mode) {
        super(inflateView(context));
        this.mode = mode;
        this.context = context;
        // initViews must run first because applyTheme colors the views it looks up; in ticket mode
        // the order and ticket number views stay null, which is why applyTheme guards them.
        initViews();
        applyTheme();
    }

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Initialize view references.
     */
    private void initViews() {
        background = itemView.findViewById(ResourceIds.ViewIds.order_detail_background);
        topImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_top);
        bottomImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_bottom);
        stageImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_stage);
        movieNameText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_movie_name);
        statusText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_status);
        timeText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_time);
        cinemaText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_cinema);
        mediaText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_media);
        seatInfoText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_seat_info);
        seatPriceText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_seat_price);
        seatUnitText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_seat_unit);
        seatCountText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_seat_count);
        totalPriceHeaderText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_total_price_header);
        totalPriceText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_total_price);
        totalPriceUnitText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_total_price_unit);
        totalPriceHintText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_total_price_hint);
        selectGoodsLayout = itemView.findViewById(ResourceIds.ViewIds.order_detail_select_goods_layout);
        selectGoodsImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_select_goods_img);
        selectGoodsArrow = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_select_goods_arrow);
        selectGoodsText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_select_goods);
        goodsLayout = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.order_detail_goods_layout);
        divider0 = itemView.findViewById(ResourceIds.ViewIds.order_detail_divider_0);
        divider1 = itemView.findViewById(ResourceIds.ViewIds.order_detail_divider_1);
        divider2 = itemView.findViewById(ResourceIds.ViewIds.order_detail_divider_2);

        // The listener is attached in every mode, even when hideSelectGoods later hides this area.
        selectGoodsLayout.setOnClickListener(new OrderDetailClickListener(this));
        // For display order and finished order.
        if (mode == MODE_FINISHED || mode == MODE_ORDER) {
            itemView.findViewById(ResourceIds.ViewIds.order_detail_top_layout).setVisibility(View.VISIBLE);
            itemView.findViewById(ResourceIds.ViewIds.order_detail_divider_0).setVisibility(View.VISIBLE);
            orderNumberText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_order_number);
            ticketNumberText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_ticket_number);
            // statusText is replaced here by the top-area status view, so later coloring and text
            // go to it rather than to the view found earlier.
            statusText = (TextView) itemView.findViewById(ResourceIds.ViewIds.order_detail_order_status);
            qrcodeImage = (ImageView) itemView.findViewById(ResourceIds.ViewIds.order_detail_qrcode);
            totalPriceRightLayout = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.order_detail_seat_info_right_total_price);
            totalPriceRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Apply theme to views.
     */
    private void applyTheme() {
        // Colors come from ThemeColors by fixed index and each is shared by a group of the text
        // views below.
        int primaryColor = ThemeColors.getColor(16);
        int secondaryColor = ThemeColors.getColor(14);
        int thirdlyColor = ThemeColors.getColor(12);
        int selectGoodsTextColor = ThemeColors.getColor(11);


        ThemeColors.applyBackground(background);
        movieNameText.setTextColor(primaryColor);
		cinemaText.setTextColor(secondaryColor);
        timeText.setTextColor(secondaryColor);
        mediaText.setTextColor(secondaryColor);
        if (mode != MODE_TICKET) {
            orderNumberText.setTextColor(secondaryColor);
            ticketNumberText.setTextColor(secondaryColor);
        }
        seatInfoText.setTextColor(secondaryColor);
        seatPriceText.setTextColor(thirdlyColor);
        seatUnitText.setTextColor(thirdlyColor);
        seatCountText.setTextColor(secondaryColor);
        totalPriceHeaderText.setTextColor(primaryColor);
        totalPriceText.setTextColor(thirdlyColor);
        totalPriceUnitText.setTextColor(thirdlyColor);
        totalPriceHintText.setTextColor(secondaryColor);
        selectGoodsText.setTextColor(selectGoodsTextColor);
        ThemeColors.applyDivider(divider0);
        ThemeColors.applyDivider(divider1);
        ThemeColors.applyDivider(divider2);

        selectGoodsImage.setImageResource(ResourceIds.DrawableIds.order_icon_sale);
        topImage.setImageResource(ResourceIds.DrawableIds.order_bg1);
        bottomImage.setImageResource(ResourceIds.DrawableIds.order_bg3);
        statusText.setTextColor(primaryColor);
    }

    /**
     * Bind order data to view.
     *
     * @param order Order
     */
    public void bindData(Order order) {
        // Poster
        ImageLoader.load(order.movie_img_url, stageImage, ResourceIds.DrawableIds.home_poster_image);
        // Movie name
        movieNameText.setText(order.movie_name);
        // Cinema
        cinemaText.setText(order.cinema_name + " " + order.hall_name);
        // Time
        timeText.setText(order.start_date + " " + order.start_time);
        // Media
        String media = "";
        String language = "";
        // Media and language each fall back from the order's field to the movie's field and then
        // to an empty string; e.g. media null, movie_format "3D", language "EN" gives "3D EN".
        if (order.media != null) {
            media = order.media;
        } else if (order.movie_format != null) {
            media = order.movie_format;
        }
        if (order.language != null) {
            language = order.language;
        } else if (order.movie_language != null) {
            language = order.movie_language;
        }
        mediaText.setText(media + " " + language);

        // seat layout
        if (mode == MODE_TICKET) {
            String[] seatInfoArray = null;
            seatInfoArray = order.seat_info.split(",");
            String text = "";
            for (int i = 0; i < seatInfoArray.length; i++) {
                // A line break goes in before the third seat, so "A1,A2,A3" becomes "A1 A2 \nA3 ",
                // with a space after each seat.
                if (i == 2) {
                    text += "\n";
                }
                text += seatInfoArray[i] + " ";
            }
            seatInfoText.setText(text);
            // The count is the number of comma-separated seats, e.g. three seats give "(3" plus
            // the ticket unit and ")".
            seatCountText.setText("(" + order.seat_info.split(",").length
                    + itemView.getContext().getString(ResourceIds.StringIds.common_ticket_unit) + ")");
            // Ticket mode shows no fee: the seat price is the ticket total and the hint is a fixed
            // no-fee string.
            seatPriceText.setText(PriceFormatter.formatPrice(order.total_ticket_price));
            totalPriceText.setText(PriceFormatter.formatPrice(order.order_money));
            totalPriceHintText.setText(context.getString(ResourceIds.StringIds.common_no_fee));
        } else {
            String[] seatInfoArray = null;
            seatInfoArray = order.seat_info.split(",");
            String text = "";

            for (int i = 0; i < seatInfoArray.length; i++) {
                text += seatInfoArray[i] + " ";
            }

            seatInfoText.setText(text);

            totalPriceText.setText(PriceFormatter.formatPrice(order.order_money));
            // Order and finished modes show the order total with a hint formatted around the fee
            // amount.
            totalPriceHintText.setText(context.getString(
                    ResourceIds.StringIds.common_fee, PriceFormatter.formatPrice(order.order_fee)));

            orderNumberText.setText(context.getString(ResourceIds.StringIds.order_detail_order_number) + order.order_num);
            // The ticket number and QR code are shown only when show_serial_number is "1" and both
            // serial numbers are non-empty; the numbers are then joined as first-second after the
            // label.
            if (PriceFormatter.isNotEmpty(order.show_serial_number) && order.show_serial_number.equals("1")) {
                if (order.serial_number_1 == null || order.serial_number_2 == null ||
                        order.serial_number_1.length() == 0 || order.serial_number_2.length() == 0) {
                    ticketNumberText.setVisibility(View.GONE);
                    qrcodeImage.setVisibility(View.GONE);
                } else {
                    ticketNumberText.setVisibility(View.VISIBLE);
                    qrcodeImage.setVisibility(View.VISIBLE);
                    ticketNumberText.setText(context.getString(ResourceIds.StringIds.order_detail_ticket_number)
                            + order.serial_number_1 + "-" + order.serial_number_2);
                    // With an empty qrcode no bitmap is set, so the visible QR view keeps whatever
                    // image it had, which on a reused holder is the previous order's code; an
                    // encoding failure is printed and behaves the same way.
                    try {
                        if (PriceFormatter.isNotEmpty(order.qrcode)) {
                            qrcodeImage.setImageBitmap(createQrCode(order.qrcode));
                        }
                    } catch (WriterException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else {
                ticketNumberText.setVisibility(View.GONE);
                qrcodeImage.setVisibility(View.GONE);
            }
            // Logs the mode, status message and serial-number flag for each non-ticket bind.
            Logger.debug("bindData", "mMode:" + mode + " result_msg:" + order.status_result_msg + " show_serial_number:" + order.show_serial_number);

            // Finished orders take their status text from a string array indexed by order_status
            // converted through PriceFormatter.toInt; other orders show a label followed by
            // status_result_msg.
            if (mode == MODE_FINISHED) {
                statusText.setText(context.getResources().getTextArray(ResourceIds.ArrayIds.order_status)
                        [PriceFormatter.toInt(order.order_status)]);
            } else {
                statusText.setText(context.getString(ResourceIds.StringIds.order_status_name) + order.status_result_msg);
            }
        }
        // Goods rows are rebuilt only for a non-empty list; otherwise goodsLayout keeps the rows
        // it already holds.
        if (order.goods_info != null && !order.goods_info.isEmpty()) {
            setGoods(order.goods_info);
        }
    }

    /**
     * Hide select goods layout.
     */
    public void hideSelectGoods() {
        // Hides the select-goods area together with its divider.
        divider2.setVisibility(View.GONE);
        selectGoodsLayout.setVisibility(View.GONE);
    }

    /**
     * Set specific goods items to view.
     *
     * @param goodsList Goods list
     */
    public void setGoods(List<OrderGoods> goodsList) {
        // Old rows are removed first, so calling this again replaces the goods instead of
        // appending; the list reference is kept for getGoodsList.
        goodsLayout.removeAllViews();
        this.goodsList = goodsList;
        for (OrderGoods goods : goodsList) {
            addGoodsItem(goods);
        }
    }

    /**
     * Add goods item to view.
     *
     * @param goods OrderGoods
     */
    public void addGoodsItem(OrderGoods goods) {
        // Each goods row is inflated separately, colored here rather than in applyTheme, and
        // appended to goodsLayout in list order.
        View goodsItem = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.layout_order_detail_goods, null, false);
        TextView nameText = (TextView) goodsItem.findViewById(ResourceIds.ViewIds.order_detail_goods_info);
        TextView priceText = (TextView) goodsItem.findViewById(ResourceIds.ViewIds.order_detail_goods_price);
        TextView unitText = (TextView) goodsItem.findViewById(ResourceIds.ViewIds.order_detail_goods_unit);
        TextView countText = (TextView) goodsItem.findViewById(ResourceIds.ViewIds.order_detail_goods_count);

        nameText.setTextColor(ThemeColors.getColor(14));
        countText.setTextColor(ThemeColors.getColor(14));
        priceText.setTextColor(ThemeColors.getColor(12));
        unitText.setTextColor(ThemeColors.getColor(12));

        nameText.setText(goods.name);
        // The row price is unit price times count, e.g. price "12.5" and num "2" give 25 before
        // formatting.
        priceText.setText(PriceFormatter.format(PriceFormatter.parse(goods.price) * PriceFormatter.toInt(goods.num)));
        countText.setText("(" + goods.num + context.getString(ResourceIds.StringIds.common_count_unit) + ")");
        goodsLayout.addView(goodsItem);
    }

    public Bitmap  createQrCode(String content) throws WriterException
    {
        BitMatrix matrix;
        // The requested size is 100 by 100 with low error correction and no quiet-zone margin; the
        // real size is read back from the matrix below rather than assumed.
        int WIDTH = 100;
        int black = 0xff000000;
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>(1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.MARGIN,0);
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, WIDTH, WIDTH, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Java zero-fills the array and 0 is a fully transparent ARGB pixel, so only dark modules
        // get opaque black and the rest of the bitmap stays transparent.
        int[] pixels = new int[width * height];
        //逐点绘制
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x,y)) {
                    // Row-major index: with width 100, module (3, 2) lands at 2 * 100 + 3 = 203.
                    pixels[y * width  + x] = black;
                }
            }
        }

        // ARGB_4444 keeps an alpha channel, so the transparent background survives, at four bits
        // per channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        //pixels[]生成的数组、偏移量、应该看做一个横向Bitmap的宽、对位图内部象素进行x,y方向的起始坐标、每一个扫描行外部的area区域宽度、指定使用其中的多少象素.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
