package unnamed;

/**
 * 提示方式:对话框提示方式和notification 
 */
public enum PromptMode {
    /** 对话框提示 */
    AlertDialog,
    /** 系统通知提示 */
    NotificationBar,
}
