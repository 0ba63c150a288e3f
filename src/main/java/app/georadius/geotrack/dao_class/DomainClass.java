/*
 * Reply holder whose nested Data carries one domainUrl string; either level may be null.
 */
package app.georadius.geotrack.dao_class;

public class DomainClass {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String domainUrl;

        public String getDomainUrl() {
            return domainUrl;
        }
    }
}
