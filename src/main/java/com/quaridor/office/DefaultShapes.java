package com.quaridor.office;

/**
 * Header and footer settings for documents that store none: slides show no header, footer, date
 * or number; notes pages show all four, with today's date.
 */
public class DefaultShapes {
    /**
     * The settings hold only a final field, so every document without its own settings shares
     * these two objects.
     */
    private static final DocumentProperties slideSettings = new Settings(0);
    /**
     * Only the format bits differ between the two. Every text is empty and the date format index
     * is 0.
     */
    private static final DocumentProperties notesSettings = new Settings(1 | 2 | 8 | 16 | 32);

    /**
     * No instances; the settings are reached through the static getters.
     */
    private DefaultShapes() {
    }

    public static DocumentProperties getSlideSettings() {
        return slideSettings;
    }

    public static DocumentProperties getNotesSettings() {
        return notesSettings;
    }

    private static class Settings implements DocumentProperties {
        private final int formatType;

        Settings(int formatType) {
            this.formatType = formatType;
        }

        public int getFormatType() {
            return formatType;
        }

        public String getUserDateText() {
            return "";
        }

        public int getDateFormatIndex() {
            return 0;
        }

        public String getHeaderText() {
            return "";
        }

        public String getFooterText() {
            return "";
        }
    }
}
