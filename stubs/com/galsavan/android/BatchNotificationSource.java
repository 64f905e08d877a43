// Stands in for the inbox SDK's kinds of notification sender (its own code, not served).
package com.galsavan.android;

public enum BatchNotificationSource {
    UNKNOWN,
    CAMPAIGN,
    TRANSACTIONAL
}
