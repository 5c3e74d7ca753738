/*
 * Reads an import file into a ResultImportBook and writes its records and spans into the shared
 * BibleDataBase instance. The task returns true once the writes are done. It returns false when
 * the read gives no result.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.io.File;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.ResultImportBook;
import king.james.bible.android.utils.ExportImportUtil;

public class ImportTask extends BaseTask<String, Void, Boolean> {

    public interface OnCallbackHandler extends BaseTask.OnCallbackHandler<Boolean> {}

    private File file;

    private boolean settingCheck;
    private boolean importCheck;

    public ImportTask(Context context, File file, boolean settingCheck, boolean importCheck, BaseTask.OnCallbackHandler<Boolean> handler) {
        super(context, handler);

        this.file = file;
        this.settingCheck = settingCheck;
        this.importCheck = importCheck;
    }

    @Override
    protected Boolean doExecute(String... params) throws Exception {

        BibleDataBase dataBase = BibleDataBase.getInstance();

        // settingCheck is passed straight to readArray. A null result ends the task before any
        // database call, so a failed read changes nothing.
        ResultImportBook resultImportBook = ExportImportUtil.getInstance().readArray(file, settingCheck);
        if (resultImportBook == null) {
            return false;
        }

        // With importCheck set, existing data and all book and devotional spans are deleted first,
        // so the import replaces what was there.
        if (importCheck) {
            dataBase.removeData();
            dataBase.deleteAllSpanBook();
            dataBase.deleteAllSpanDevotional();
        }
        // Records are written only when the list is non-empty, but spans are always handed to
        // updateRecordsSpan, even when empty.
        if (!resultImportBook.getResultRecord().isEmpty()) {
            dataBase.updateRecords(resultImportBook.getResultRecord());
        }

        dataBase.updateRecordsSpan(resultImportBook.getResultSpan());
        return true;
    }
}
