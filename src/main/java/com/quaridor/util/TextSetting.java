package com.quaridor.util;

/**
 * A text formatting setting, such as the defaults of a paragraph.
 */
public interface TextSetting {
}
