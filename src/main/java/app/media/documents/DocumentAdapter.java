/*
 * Binds a list of files into grid cells, each showing the file name, an icon chosen from the
 * extension, a check box and a share button. The constructor reads the theme flags once and sizes
 * a per-position checked array to the list. getView reuses cached view holders, applies dark-theme
 * colors and wires both listeners. A check box click toggles checkedStates and selectedFiles
 * together and passes the new selected count to the SelectionListener. The share button sends the
 * file as a content URI through a chooser.
 */
package app.media.documents;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.nx.Mediastatus.R;

import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentAdapter extends ArrayAdapter {
    public Context context;
    /**
     * One flag per list position, indexed directly by position; it is the source of truth for each
     * box's checked state.
     */
    public boolean[] checkedStates;
    public List<File> files;
    public LayoutInflater inflater;
    /**
     * Replaced in the constructor by prefs.getThemeFlags(); getView unboxes its "themeFlags"
     * entry, so that key must be present.
     */
    public HashMap<String,Boolean> themeSettings = new HashMap();
    public ThemePrefs prefs;
    public SelectionListener selectionListener;

    /**
     * Files currently checked, in click order; the check box listener keeps it in step with
     * checkedStates, and its size is what the listener receives.
     */
    public ArrayList<File> selectedFiles;
    /**
     * Callback given the number of selected files after every check box toggle.
     */
    public static interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }

    public DocumentAdapter(Context context, int resourceId, List files, SelectionListener selectionListener) {
        super(context, resourceId, files);
        this.files = files;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        prefs = new ThemePrefs(context);
        themeSettings = prefs.getThemeFlags();
        selectedFiles=new ArrayList<>();
        this.selectionListener = selectionListener;
            // Length is fixed at the list size here, so positions must stay below the size the
            // list had at construction.
            this.checkedStates = new boolean[files.size()];

    }

    public int getCount() {
        return this.files.size();
    }

    public Object getItem(int position) {
        return files.get(position);
    }



    /**
     * The position doubles as the id, so ids change whenever the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder;
        // A recycled view is reused only when it is a LinearLayout that already carries a holder
        // tag; otherwise a fresh cell is inflated and tagged.
        if (convertView != null && convertView instanceof LinearLayout) {
            if (convertView.getTag() != null) {
                holder = (MyViewHolder) convertView.getTag();
            } else {
                int gridWidth = context.getResources().getDisplayMetrics().widthPixels;
                convertView = this.inflater.inflate(R.layout.adapter_documents_gallary, parent, false);
                holder = new MyViewHolder();

                holder.playImage = (ImageView) convertView.findViewById(R.id.play_img);
                holder.fileName = (TextView) convertView.findViewById(R.id.txtfilename);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.shareButton = (ImageView) convertView.findViewById(R.id.shaere_doc);
                convertView.setTag(holder);
            }
        } else {
            int gridWidth = context.getResources().getDisplayMetrics().widthPixels;
            convertView = this.inflater.inflate(R.layout.adapter_documents_gallary, parent, false);
            holder = new MyViewHolder();

            holder.playImage = (ImageView) convertView.findViewById(R.id.play_img);
            holder.fileName = (TextView) convertView.findViewById(R.id.txtfilename);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.frame = (CardView) convertView.findViewById(R.id.img_download_frame);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.shaere_doc);
            convertView.setTag(holder);

        }


        // Only the bare file name feeds the extension split below, not the full path.
        final String videoPath = files.get(position).getName();

        // Splits on a literal dot and takes the last piece, e.g. "report.final.pdf" gives "pdf"; a
        // name without a dot yields the whole name, which matches no branch below.
        final String[] fileSplit=videoPath.split("\\.");
        final String ext=fileSplit[fileSplit.length-1];
        holder.fileName.setText(files.get(position).getName());
        // Dark theme: white name text and check box tint, dark tint on the share and type icons.
        if (themeSettings.get("themeFlags")) {
            holder.fileName.setTextColor(context.getResources().getColor(R.color.white));
//item status check box
            holder.checkBox.setButtonTintList(context.getColorStateList(R.color.white));
                holder.shareButton.setColorFilter(this.context.getResources().getColor(R.color.drkbg));
                holder.playImage.setColorFilter(this.context.getResources().getColor(R.color.drkbg));
        }

        // Comparisons are case-sensitive, e.g. "PDF" or "xml" match no branch and leave the icon
        // as the layout or a recycled cell had it.
        if (ext.equals("pdf")) {
            holder.frame.setCardBackgroundColor(context.getResources().getColor(R.color.pdfbg));
            holder.playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
        }
        else if (ext.equals("jpg") || ext.equals("jpeg")|| ext.equals("png")) {

            holder.frame.setCardBackgroundColor(context.getResources().getColor(R.color.pptbg));
            holder.playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image));
        }
        else if (ext.equals("XML")) {
            holder.frame.setCardBackgroundColor(context.getResources().getColor(R.color.pptbg));
            holder.playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_xml));
        }
        else if (ext.equals("docx")) {
            holder.frame.setCardBackgroundColor(context.getResources().getColor(R.color.docbg));
            holder.playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_document));
        }
        else if (ext.equals("txt")) {
            holder.frame.setCardBackgroundColor(context.getResources().getColor(R.color.pdfbg));
            holder.playImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_text));
        }

        // The box's view id is set to the position so the click handler can index checkedStates
        // through cb.getId().
        holder.checkBox.setId(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                int id = cb.getId();

                // Toggles from the stored flag rather than the box's own state; e.g. clicking
                // position 3 while checkedStates[3] is false checks the box, adds files.get(3) and
                // sets the flag.
                if (checkedStates[id]) {
                    cb.setChecked(false);

                    selectedFiles.remove(files.get(position));
                    checkedStates[id] = false;
                } else {
                    cb.setChecked(true);

                    selectedFiles.add(files.get(position));
                    checkedStates[id] = true;

                }

                // Fires after every toggle, including a drop to zero, so the listener can restore
                // its normal controls.
                selectionListener.onSelectionChanged(selectedFiles.size());
            }
        });




//         Set the state of the check box
        holder.checkBox.setChecked(checkedStates[position]);


        holder.shareButton.setOnClickListener(new View.OnClickListener() { public void onClick(final View v) {

            // SEND intent with a wildcard type; the file is wrapped as a content URI from the
            // "<package>.provider" authority, and the read grant flag lets the receiving app open
            // it.
            final Intent uploadIntent = new Intent("android.intent.action.SEND");
            uploadIntent.putExtra("android.intent.extra.SUBJECT", "Video Editor");
            uploadIntent.setType("*/*");
            uploadIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(files.get(position).toString())));
            uploadIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no activity can handle the chooser, the exception is caught and the click does
            // nothing.
            try {
                DocumentAdapter.this.context.startActivity(Intent.createChooser(uploadIntent, "Upload image via:"));
            } catch (ActivityNotFoundException ex) {
            }

        }
        });


        return convertView;
    }

    /**
     * Cached child views of one cell, stored as the cell's tag so a recycled cell skips the
     * findViewById lookups.
     */
    public class MyViewHolder {
        public TextView fileName;

        public ImageView shareButton;
        public ImageView playImage;
        public CardView frame;
        public CheckBox checkBox;
    }

}
