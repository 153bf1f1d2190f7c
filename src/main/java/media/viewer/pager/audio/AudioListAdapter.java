/*
 * List adapter for audio files whose rows each have a share button and a selection checkbox. Check
 * state is kept in two places. itemChecked is indexed by row position and sized to the list at
 * construction. selectedFiles holds the checked File objects in click order. Every checkbox click
 * updates both and reports the new selected count to the SelectionListener. Row colours follow the
 * "themeFlags" entry read once from ThemePrefs in the constructor.
 */
package media.viewer.pager.audio;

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

import androidx.core.content.FileProvider;

import com.nx.Mediastatus.R;

import app.media.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioListAdapter extends ArrayAdapter
{
    public HashMap<String, Boolean> themeSettings = new HashMap<>();
    public Context context;
    public LayoutInflater inflater;
    public List<File> files;
    /**
     * One flag per row, sized from the list given to the constructor and never resized afterwards.
     */
    public boolean[] itemChecked;
    public ThemePrefs preferences;
    public ArrayList<File> selectedFiles;
    public SelectionListener selectionListener;

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public AudioListAdapter(Context context, int textViewResourceId, List list, SelectionListener selectionListener2) {
        super(context, textViewResourceId, list);
        // Kept by reference, so getCount, getItem and the click handlers read the same list the
        // superclass was given.
        this.files = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        preferences = new ThemePrefs(context);
        // Read only here, so a theme change reaches only adapters built after it.
        themeSettings = preferences.getThemeFlags();
        this.selectedFiles = new ArrayList<>();
        this.selectionListener = selectionListener2;
        this.itemChecked = new boolean[list.size()];
    }

    @Override
    public View getView(int i,  View view, ViewGroup viewGroup) {

        final AudioListAdapter.ViewHolder holder;
        int px = context.getResources().getDisplayMetrics().widthPixels;

        // A row is inflated when there is nothing to recycle or the recycled view is not a
        // LinearLayout; otherwise the holder stored in its tag is reused.
        if(view ==null || !(view instanceof LinearLayout))
        {
            view = inflater.inflate(R.layout.adapter_audio_gallary, viewGroup,false);
            holder = new AudioListAdapter.ViewHolder();

            holder.playIcon = (ImageView) view.findViewById(R.id.play_img);
            holder.fileName = (TextView) view.findViewById(R.id.txtfilename);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.shareButton = (ImageView) view.findViewById(R.id.shaere_doc);
            view.setTag(holder);
        }
        else
        {
            if(view.getTag()!=null) {
                holder = (AudioListAdapter.ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.adapter_documents_gallary, viewGroup,false);
                holder = new AudioListAdapter.ViewHolder();

                holder.playIcon = (ImageView) view.findViewById(R.id.play_img);
                holder.fileName = (TextView) view.findViewById(R.id.txtfilename);
                holder.shareButton = (ImageView) view.findViewById(R.id.shaere_doc);
                view.setTag(holder);
            }
        }

        // The extension is the text after the last dot, so "voice.note.opus" splits into three
        // parts and gives "opus", while a name with no dot yields the whole name.
        String sourceString[] = files.get(i).getName().split("\\.");
        String ext = sourceString[sourceString.length-1];


        // In the dark theme the name text and checkbox tint turn white and the share icon is
        // tinted drkbg; otherwise only the name is set.
        if(themeSettings.get("themeFlags")){
            holder.fileName.setText(files.get(i).getName());
            holder.fileName.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkBox.setButtonTintList(context.getColorStateList(R.color.white));
            holder.shareButton.setColorFilter(context.getResources().getColor(R.color.drkbg));
        }else{
            holder.fileName.setText(files.get(i).getName());
        }

        // Only these four extensions set the music icon; any other row keeps whatever icon its
        // layout or recycled view already shows.
        if (ext.equals("mp4") || ext.equals("mp3") || ext.equals("amr") || ext.equals("opus")) {
            holder.playIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_music));
        }



        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", "Video Editor");
                intent.setType("*/*");
                // Shares a content URI from the FileProvider registered under the package name
                // plus ".provider"; the read-grant flag lets the chosen app open the file.
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(files.get(i).toString())));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If no activity can handle the chooser, the exception is swallowed and the
                    // click does nothing.
                    context.startActivity(Intent.createChooser(intent, "Upload image via:"));
                } catch (ActivityNotFoundException unused) {
                }
            }
        });




        // The checkbox id is set to the row position so the click listener can index itemChecked,
        // while the file itself comes from the captured i.
        holder.checkBox.setId(i);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                int id = checkBox.getId();
                // Toggles the row, for example: with nothing selected, clicking row 2 sets
                // itemChecked[2], appends files.get(2) and reports 1; clicking it again removes
                // that file, clears the flag and reports 0.
                if (itemChecked[id]) {
                    checkBox.setChecked(false);
                    selectedFiles.remove(files.get(i));
                    itemChecked[id] = false;
                } else {
                    checkBox.setChecked(true);
                    selectedFiles.add(files.get(i));
                    itemChecked[id] = true;
                }
                selectionListener.onSelected(selectedFiles.size());
            }
        });
        // Restores the stored state, since a recycled row would otherwise keep the check mark of
        // the row it showed before.
        holder.checkBox.setChecked(itemChecked[i]);
        return view;
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    public class ViewHolder {
        public ImageView playIcon;
        public TextView fileName;
        public CheckBox checkBox;
        public ImageView shareButton;
    }

    // Notified with the number of checked files whenever a checkbox changes
    public interface SelectionListener {
        void onSelected(int selectedFiles);
    }


}
