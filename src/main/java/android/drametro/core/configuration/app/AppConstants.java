/*
 * Shared constants: empty string, 1 and 0 flags, two string-splitting separators, default page
 * size 10, and -1 as null int.
 */
package android.drametro.core.configuration.app;

public interface AppConstants {

    String EMPTY_STR = "";
    int TRUE = 1;
    int FALSE = 0;

    String STRING_TO_ARRAY_SEPRATOR_INDEX_1 = "#";
    String STRING_TO_ARRAY_SEPRATOR_INDEX_2 = ",";

    int DEFAULT_REQUEST_PAGE_SIZE = 10;
    int NULL_INT = -1;
}
