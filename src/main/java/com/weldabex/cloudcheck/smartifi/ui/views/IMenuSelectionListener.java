/*
 * Callback contract for moving between app sections: implementers receive a Section value, and the
 * second form also takes a boolean flag alongside the section.
 */
package com.weldabex.cloudcheck.smartifi.ui.views;

public interface IMenuSelectionListener {

    /**
     * Menu sections to enable navigation
     */
    public static enum Section {
        NETWORK_BOOST,
        SPEED_TEST,
        SPEED_TEST_START,
        WIFI_SWEETSPOTS,
        SETTINGS,
        ABOUT,
        FEEDBACK,
        FACEBOOK,
        TWITTER,
        REMOTE_MANAGER
    }

    void onSectionSelected(Section sectionId);

    void onSectionSelected(Section sectionId, boolean stayAsPreviousContent);

}
