package app.resources;

/**
 * 控制是否开启调试模式<br>
 */
public final class Flags {

    /**
     * 调试模式开关
     */
    public static final boolean DEBUG = false;
}
