package com.quaridor.office;

/**
 * Header and footer settings for documents that store none: slides show no header, footer, date
 * or number; notes pages show all four, with today's date.
 */
public class DefaultShapes {
    private static final DocumentProperties primary = new Settings(0);
    private static final DocumentProperties secondary = new Settings(1 | 2 | 8 | 16 | 32);

    private DefaultShapes() {
    }

    public static DocumentProperties getPrimaryProperties() {
        return primary;
    }

    public static DocumentProperties getSecondaryProperties() {
        return secondary;
    }

    private static class Settings implements DocumentProperties {
        private final int formatType;

        Settings(int formatType) {
            this.formatType = formatType;
        }

        public int getFormatType() {
            return formatType;
        }

        public String getTextValue() {
            return "";
        }

        public int getDateFormatIndex() {
            return 0;
        }

        public String getFileName() {
            return "";
        }

        public String getTitle() {
            return "";
        }
    }
}
