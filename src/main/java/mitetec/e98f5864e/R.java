package mitetec.e98f5864e;

public final class R {

    final public static class LayoutRes {
        /* 登录提示框 */
        final public static int login_dialog = 2130837504;
    }

    final public static class id {
        /* 登录用户名编辑框 */
        final public static int login_name = 2130771968;
        /* 登录密码编辑框 */
        final public static int login_password = 2130771969;
    }

}
