/*
 * Turns distances in meters and times in seconds into display text with Chinese unit suffixes; for
 * example, 1234 gives 1.2公里 and 3725 gives 1小时2分钟.
 */
package app.net;

public class DistanceFormatter {

    public static String formatDistance(int distance) {
        return distance < 1000 ? distance + "米" : String.format("%.1f", distance / 1000.0) + "公里";
    }

    /**
     * Values up to 60 stay in seconds, and 61 gives 1分钟. A day or more, such as 90000, gives
     * 1天1小时0分钟.
     */
    public static String formatDuration(int totalTime) {
        String timeStr = "";
        if (totalTime <= 60) {
            return timeStr + totalTime + "秒";
        }

        if (totalTime / 3600 == 0) {
            return timeStr + "" + totalTime / 60 + "分钟";
        } else if ((totalTime / 3600 > 0) && totalTime / 3600 < 24) {
            return timeStr + "" + totalTime / 3600 + "小时" + (totalTime % 3600) / 60 + "分钟";
        } else {
            return timeStr + "" + totalTime / (24 * 3600) + "天" + (totalTime % (24 * 3600)) / 3600
                    + "小时" + (totalTime % 3600) / 60 + "分钟";
        }
    }
}
