// Stands in for the push SDK's string table: the SDK hides its strings behind get(); nothing is decoded here.
package co441.ronash.pushe;

public final class Constants {
    private Constants() {
    }

    public static String get(String hidden) {
        return hidden;
    }
}
