package app.resources;

/**
 * 控制是否开启调试模式<br>
 */
public final class Flags {

    /**
     * 调试模式开关
     */
    public static final boolean DEBUG = false;

    /**
     * 调试功能是否开启(调试消息悬浮按钮)
     */
    public static boolean enabled = false;

    /**
     * 退出调试模式的确认框是否已打开
     */
    public static boolean cancelDialogOpen = false;
}
