package mobi.renrodor.appbackup;

/**
 * Deselects every app shown and saves the black list.
 */
class DeselectAllClickListener extends SelectAllClickListener {

    DeselectAllClickListener(BlackListActivity activity) {
        super(activity, false);
    }
}
