/*
 * Holds one hall's seat grid and the selection state shared by two inner classes. SeatSelector
 * keeps couple-seat links and checks that no single free seat is stranded, while SeatPicker adds
 * or removes seats on tap and picks the best run of free seats for a party size. Both read the
 * same seatArray and dimensions and write the same selectedSeats list, so the grid fields must be
 * filled before either is used. The limits are static, so every instance shares them.
 */
package com.jalladex.custom.ui.widget.seatmap;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.entity.Seat;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位图参数和选座状态：影厅座位表、已选座位、选座规则
 */
public class SeatMapConfig {

    /** 每单最多可选座位数，特惠限购数不超过它 */
    public static int maxPerOrder = 4;
    /** 影城一次最多可选座位数（allow_buy_seat_num） */
    public static int maxSeatCount = 4;
    /** 特惠票限购数，-1 表示没有特惠 */
    public static int promoLimit = -1;

    /** 座位表，下标为 行 * maxSeatWidth + 列；没有座位的格子状态为 -1 */
    public Seat[] seatArray;
    /** 列数、行数（含四周各一格空白） */
    public int maxSeatWidth, maxSeatHeight;
    public int gridWidth, gridHeight;
    /** 屏幕密度 */
    public float screenScale;

    public LinearLayout screenLayout;
    public TextView screenNameView;
    public SeatMapLayout seatMapLayout;
    public ThumbnailImageView thumbnail;
    /** 座位图，选座变化后 refresh() 重画 */
    public SeatMapLayout adapter;

    /** 已选座位 */
    public final ArrayList<Seat> selectedSeats = new ArrayList<Seat>();
    /** 情侣座和留空规则 */
    public final SeatSelector seatSelector = new SeatSelector();
    /** 点选和按人数推荐座位 */
    public final SeatPicker selector = new SeatPicker();

    /**
     * The context is ignored; the caller fills in the public fields.
     */
    public SeatMapConfig(Context context) {
    }

    /** 可选的座位（未售） */
    static boolean isFree(Seat seat) {
        // The status is stored as a string and compared with the string form of the int constant.
        return seat != null && String.valueOf(Seat.Status_CanSelect).equals(seat.getStatus());
    }

    /** 没有座位的格子（过道） */
    static boolean isEmptyCell(Seat seat) {
        return seat == null || String.valueOf(Seat.Status_Null).equals(seat.getStatus());
    }

    /**
     * Out-of-range cells return null, which isFree treats as not free and isEmptyCell treats as
     * empty, so the grid edges act as blocked.
     */
    Seat seatAt(int row, int column) {
        if (row < 0 || row >= maxSeatHeight || column < 0 || column >= maxSeatWidth) {
            return null;
        }
        // Row-major index: with width 10, row 2, column 3 is 23.
        return seatArray[row * maxSeatWidth + column];
    }

    /**
     * 情侣座（relation_sit 为同组另一座位的 sitid）和“不留单个空座”的规则
     */
    public class SeatSelector {

        private final List<Seat> relationSeats = new ArrayList<Seat>();

        /** 记下有关联座位的座位 */
        public void addSeat(Seat seat) {
            relationSeats.add(seat);
        }

        /** 换座位图前清掉关联座位 */
        public void reset() {
            relationSeats.clear();
        }

        /** 取消全部已选座位 */
        public void clear() {
            selectedSeats.clear();
        }

        /** 同组的另一个座位，没有时为 null */
        Seat getRelationSeat(Seat seat) {
            for (Seat other : relationSeats) {
                // Linear scan for a different registered seat whose sitid equals this seat's
                // relation_sit.
                if (other != seat && other.getSitid() != null && other.getSitid().equals(seat.getRelation_sit())) {
                    return other;
                }
            }
            return null;
        }

        /**
         * 已选座位旁不能隔出单个空座：一个可选座位左右都不能再选（已选、已售、过道或边上），
         * 且其中一边是本次选的座位时不合规
         */
        public boolean isSelectionValid() {
            for (int row = 0; row < maxSeatHeight; row++) {
                for (int column = 0; column < maxSeatWidth; column++) {
                    Seat seat = seatAt(row, column);
                    // Only free, unselected seats are checked, since those are the ones that could
                    // be stranded.
                    if (!isFree(seat) || selectedSeats.contains(seat)) {
                        continue;
                    }
                    Seat left = seatAt(row, column - 1);
                    Seat right = seatAt(row, column + 1);
                    boolean leftBlocked = !isFree(left) || selectedSeats.contains(left);
                    boolean rightBlocked = !isFree(right) || selectedSeats.contains(right);
                    // Example: a sold seat, a free seat, then a newly selected seat in one row
                    // leaves the free seat stranded, so the selection is invalid. A free seat
                    // boxed in only by sold seats or aisles is allowed.
                    if (leftBlocked && rightBlocked
                            && (selectedSeats.contains(left) || selectedSeats.contains(right))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * 点选座位，以及按人数推荐最好的连座
     */
    public class SeatPicker {

        /**
         * Party size used by apply; defaults to 1.
         */
        private int limit = 1;

        /** 推荐座位的人数 */
        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void clear() {
            selectedSeats.clear();
        }

        /**
         * 点一个可选座位：已选则取消，未选则选上（情侣座成对）
         *
         * @return 0 已选座位变了；2 超出可选座位数；3 超出特惠票限购数
         */
        public int select(Seat seat) {
            Seat partner = seatSelector.getRelationSeat(seat);
            // Deselecting also removes the partner; with no partner, remove(null) finds nothing in
            // a list that holds no nulls.
            if (selectedSeats.contains(seat)) {
                selectedSeats.remove(seat);
                selectedSeats.remove(partner);
                return 0;
            }
            // The partner is added only when it is free and not already selected.
            boolean withPartner = isFree(partner) && !selectedSeats.contains(partner);
            // With 3 seats selected and a couple seat with a free partner, the count is 5, which
            // exceeds the default maxSeatCount of 4 and returns 2.
            int count = selectedSeats.size() + (withPartner ? 2 : 1);
            if (count > maxSeatCount) {
                return 2;
            }
            // A promoLimit of -1 or 0 turns this check off.
            if (promoLimit > 0 && count > promoLimit) {
                return 3;
            }
            selectedSeats.add(seat);
            if (withPartner) {
                selectedSeats.add(partner);
            }
            return 0;
        }

        /**
         * 在同一排找 limit 个相连的可选座位（不含情侣座），优先值（priority）之和最小的一组选上；
         * 找不到时不选
         */
        public void apply() {
            int bestRow = -1, bestColumn = -1;
            // Only a strictly smaller sum replaces the best, so on a tie the first window found
            // wins, scanning rows top to bottom and columns left to right.
            float bestPriority = Float.MAX_VALUE;
            for (int row = 0; row < maxSeatHeight; row++) {
                // column + limit <= maxSeatWidth keeps each window inside its row.
                for (int column = 0; column + limit <= maxSeatWidth; column++) {
                    float priority = 0;
                    int i = 0;
                    for (; i < limit; i++) {
                        Seat seat = seatAt(row, column + i);
                        // A seat that is not free or belongs to a couple pair ends the window
                        // early, so i stays below limit.
                        if (!isFree(seat) || seatSelector.getRelationSeat(seat) != null) {
                            break;
                        }
                        priority += seat.getPriority();
                    }
                    if (i == limit && priority < bestPriority) {
                        bestPriority = priority;
                        bestRow = row;
                        bestColumn = column;
                    }
                }
            }
            // The chosen seats are appended to the current selection; the list is not cleared
            // here.
            if (bestRow >= 0) {
                for (int i = 0; i < limit; i++) {
                    selectedSeats.add(seatAt(bestRow, bestColumn + i));
                }
            }
        }
    }
}
