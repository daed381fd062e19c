/*
 * Blurs a bitmap with a box blur run once along rows and once along columns, which together
 * average a square of pixels. blur copies the pixels into an int array. blurPass then writes the
 * row pass into a second buffer and the column pass back into the first. The result is a new
 * ARGB_8888 bitmap, and the source is left unchanged.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊（横竖两遍盒式模糊）
 */
public class BlurUtil {

    /**
     * @param context 上下文
     * @param source  原图
     * @param radius  模糊半径（像素）
     * @return 模糊后的新图
     */
    public Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        // The horizontal pass reads pixels and writes buffer, then the vertical pass reads buffer
        // back into pixels. Both arrays are needed, and pixels holds the final image.
        blurPass(pixels, buffer, width, height, radius, true);
        blurPass(buffer, pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // 一遍模糊：每个像素取前后 radius 个像素的平均值
    private void blurPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // A running sum slides along the line: each step adds the pixel radius ahead and drops
            // the one radius+1 behind, so each pixel costs constant time whatever the radius. Near
            // the edges the window is clipped and count shrinks. Example with radius 1 and length
            // 3: the outputs are avg(p0,p1), avg(p0,p1,p2) and avg(p1,p2).
            for (int i = -radius; i < length + radius; i++) {
                int add = i + radius;
                if (add < length) {
                    int c = in[index(line, add, width, horizontal)];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0) {
                    int c = in[index(line, remove, width, horizontal)];
                    a -= c >>> 24;
                    r -= (c >> 16) & 0xff;
                    g -= (c >> 8) & 0xff;
                    b -= c & 0xff;
                    count--;
                }
                if (i >= 0 && i < length) {
                    // Each channel, alpha included, is averaged separately and packed back. Every
                    // pixel adds at most 255 per channel, so each quotient stays in 0 to 255.
                    out[index(line, i, width, horizontal)] = ((a / count) << 24) | ((r / count) << 16)
                            | ((g / count) << 8) | (b / count);
                }
            }
        }
    }

    private int index(int line, int pos, int width, boolean horizontal) {
        // In the vertical pass the roles swap: line is the column and pos is the row.
        return horizontal ? line * width + pos : pos * width + line;
    }
}
