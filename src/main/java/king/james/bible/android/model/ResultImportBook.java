package king.james.bible.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a backup file holds: its records and its spans (each list empty when the file has none).
 */
public class ResultImportBook {
    /**
     * Gson fills these by the JSON names; a file without either key keeps the empty list set here.
     */
    @SerializedName("records")
    private List<String> resultRecord = new ArrayList<>();
    @SerializedName("spans")
    private List<BookSpan> resultSpan = new ArrayList<>();

    public List<String> getResultRecord() {
        return resultRecord;
    }

    public List<BookSpan> getResultSpan() {
        return resultSpan;
    }
}
