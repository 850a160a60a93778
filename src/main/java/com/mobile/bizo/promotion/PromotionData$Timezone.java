package com.mobile.bizo.promotion;

enum PromotionData$Timezone {

    UTC("utc"), LOCAL("local");

    String name;

    PromotionData$Timezone(String associatedName) {
        name = associatedName;
    }

    static PromotionData$Timezone fromName(final String theName) {
        if (theName == null) {
            return null;
        }
        for (PromotionData$Timezone timezone : values()) {
            if (timezone.name().equalsIgnoreCase(theName)) {
                return timezone;
            }
        }

        return null;
    }
}
