package android.support.v4.app;

/**
 * The app's own base of its fragment dialogs (RoomDialogFragment), kept in the support package.
 */
public class LiveDialogFragment extends DialogFragment {
}
