/*
 * Share-link reply with a result code, a message and a nested Data whose tempurl holds the link
 * string, reached as getData().getTempurl().
 */
package app.georadius.geotrack.dao_class;

public class ShareLink {
    private Integer result;
    private String message;
    private Data data;

    public Integer getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String tempurl;

        public String getTempurl() {
            return tempurl;
        }
    }
}
