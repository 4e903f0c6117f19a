/*
 * Holds the preferences key under which sign-up saves the email that SplashActivity checks, and a
 * screen enum pairing each constant with a fixed integer index.
 */
package whats.mark.singleton;

public class Constants {

    public static final String PREF_EMAIL = "prefemail";

    public enum ScreenIndex {
        NAVIGATION_ACTIVITY(0),
        PACKAGE_LIST(1),
        PACKAGE_DETAIL(2),
        ABOUT_US(3),
        CONTACT_US(4),
        RENTAL_ACTIVITY(5),
        SUB_BUS_ACTIVITY(6);

        private final int index;

        ScreenIndex(int index) {
            this.index = index;
        }
        public int getScreenIndex() {
            return index;
        }
    }
}
