/*
 * Pairs an uploaded picture's file name with its URL; both are settable, so an upload answer or a
 * caller can fill them.
 */
package cn.ct61.shop.app.bean;

/** An uploaded picture: the name that a form sends and the URL that shows it. */
public class ImageFile {

    private String file_name;
    private String file_url;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
