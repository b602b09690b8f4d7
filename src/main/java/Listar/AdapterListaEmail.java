package Listar;

import Model.Email;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.util.List;

/**
 * Adapter that shows one row per Email in the list it was given. The list is kept by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged.
 */
public class AdapterListaEmail extends BaseAdapter {
	/**
	 * Class has to get a list of emails 
	 * then populate the list view 
	 * */
	private Email email;
	private Context context;
	private List<Email> emails;

	public AdapterListaEmail(Context context, List<Email> emails) {
		this.context = context;
		this.emails = emails;
	}

	public int getCount() {
		return emails.size();
	}

	public Object getItem(int pos) {
		// Get the emails array by its position 
		return emails.get(pos);
	}

	public long getItemId(int pos) {
		
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get the emails from the array list by the position
		email = emails.get(pos);
        
		// A new row is inflated on every call and convertView is never reused, so no style from an
		// earlier email can carry over.
		View layoutItens = inflater.inflate(R.layout.grupo_email, null);
		// TextView responsible for showing the Subject from the emails
		TextView title = (TextView) layoutItens.findViewById(R.id.txtTitulo);
		title.setText(email.getTitulo());
		TextView desc = (TextView) layoutItens.findViewById(R.id.txtFrom);
		desc.setText(email.getFrom());
		
		ImageView imgAnexo= (ImageView) layoutItens.findViewById(R.id.imgAnexo);

		// INVISIBLE rather than GONE keeps the attachment icon's space, so rows with and without
		// attachments line up.
		if (email.getnAnexos()>0) {
			imgAnexo.setVisibility(View.VISIBLE);
		} else {
			imgAnexo.setVisibility(View.INVISIBLE);
		}
		// Read emails get grey text and a disabled icon. Unread ones get black text and an enabled
		// icon.
		if (email.isLido()) {
			// set the title from the email to grey color
			// for only read emails 
			title.setTextColor(Color.GRAY);
			desc.setTextColor(Color.GRAY);
			imgAnexo.setEnabled(false);
		} else {
			title.setTextColor(Color.BLACK);
			desc.setTextColor(Color.BLACK);
			imgAnexo.setEnabled(true);
		}


		return layoutItens;

	}

}
