package cn.zcx.android.widget.util;

/**
 * Stand-in for the cn.zcx widget library's page counter (not served by any registry): the page
 * asked for becomes the loaded page on skipSuccess; getCurrentPage is the page asked for.
 */
public class UtilPage {

    private int loadedPage;
    private int currentPage = 1;

    public int getFirstPage() {
        currentPage = 1;
        return currentPage;
    }

    public int getNextPage() {
        currentPage = loadedPage + 1;
        return currentPage;
    }

    public void skipSuccess() {
        loadedPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
