package cn.ixdania.admobgensdk.toutiao.util;

/**
 * 头条广告交互类型对应的按钮文字
 */
public final class ToutiaoActionMapper {

    private ToutiaoActionMapper() {
    }

    /**
     * 4 app download and 5 phone call have their own text; 2 browser, 3 landing page and any
     * other type show "查看详情".
     */
    public static String getActionText(int interactionType) {
        switch (interactionType) {
            case 4:
                return "立即下载";
            case 5:
                return "立即拨打";
            default:
                return "查看详情";
        }
    }
}
