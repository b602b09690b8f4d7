/*
 * Lists receivable titles read from a database cursor, colouring overdue ones red and showing
 * dates as dd/MM/yyyy and the balance with an R$ prefix. The constructor walks the whole cursor
 * once into an in-memory list of Titulo objects, and the adapter reads only that list afterwards.
 * getView reuses recycled rows through a ViewHolder stored as the view tag. It parses the stored
 * yyyy-MM-dd dates, compares the due date with today's date at midnight and fills every text view.
 * AjustaData does the date reformatting, and Vencido repeats the overdue check for a single date
 * string.
 */
package Listar;

import Model.Titulo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterListaTitulosMod extends BaseAdapter {
	private Context context;
	private List<Titulo> lst;

	@SuppressLint("SimpleDateFormat")
	public AdapterListaTitulosMod(Context context, Cursor c) {
		this.context = context;
		lst = new ArrayList<Titulo>();

		c.moveToFirst();

		while (!c.isAfterLast()) {

			Titulo objTitulo = new Titulo();

			// Column indexes are looked up by name on every row, so the cursor must expose these
			// exact column names.
			int pColCliente = c.getColumnIndex("Cliente");
			int pColNome = c.getColumnIndex("Nome");
			int pColNumTitulo = c.getColumnIndex("Numero");
			int pColData = c.getColumnIndex("Emissao");
			int pColDataVecto = c.getColumnIndex("Vencimento");
			int pColParc = c.getColumnIndex("Parcela");
			int pColValorTitulo = c.getColumnIndex("Saldo");
			int pColTipoTitulo = c.getColumnIndex("TipoDoc");

			objTitulo.setCliente(Integer.parseInt(c.getString(pColCliente)));
			objTitulo.setNome(c.getString(pColNome));
			objTitulo.setNumero(Integer.parseInt(c.getString(pColNumTitulo)));
			objTitulo.setEmissao(c.getString(pColData));
			objTitulo.setVencimento(c.getString(pColDataVecto));
			objTitulo.setParcela(Integer.parseInt(c.getString(pColParc)));
			objTitulo.setSaldo(Double.parseDouble(c.getString(pColValorTitulo)));
			objTitulo.setDocto(c.getString(pColTipoTitulo));

			lst.add(objTitulo);

			c.moveToNext();
		}
	}


	public int getCount() {
		return lst.size();
	}

	public Object getItem(int pos) {
		return lst.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	

	/**
	 * Holds the row's text views so a recycled row needs no new findViewById calls.
	 */
	static class ViewHolder {
		TextView txtCliente;
		TextView txtNome;
		TextView txtNumTitulo;
		TextView txtDataEmissao;
		TextView txtTipoTitulo;
		TextView txtDataVecto;
		TextView txtParc;
		TextView txtValorTitulo;
	}

	@SuppressLint({ "ViewHolder", "InflateParams", "SimpleDateFormat" })
	public View getView(int pos, View convertView, ViewGroup parent) {
		Date dataVcto = null, dataAtual = null, dataEmissao = null;
		
		// Only a new row is inflated and given a holder; a recycled convertView already carries
		// its holder in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_titulos, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCliente = (TextView) convertView
					.findViewById(R.id.txtCliente);
			holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
			holder.txtNumTitulo = (TextView) convertView
					.findViewById(R.id.txtNumTitulo);
			holder.txtDataEmissao = (TextView) convertView
					.findViewById(R.id.txtDataEmissao);
			holder.txtDataVecto = (TextView) convertView
					.findViewById(R.id.txtDataVecto);
			holder.txtParc = (TextView) convertView.findViewById(R.id.txtParc);
			holder.txtValorTitulo = (TextView) convertView
					.findViewById(R.id.txtValorTitulo);
			holder.txtTipoTitulo = (TextView) convertView
					.findViewById(R.id.txtTipoTitulo);

			convertView.setTag(holder);
		}

		// Both stored dates are parsed from yyyy-MM-dd here and later reformatted for display.
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			dataVcto = formato.parse(lst.get(pos).getVencimento());
			dataEmissao = formato.parse(lst.get(pos).getEmissao());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// today's date without the time part
		String dataformatada = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		Date date = new Date();

		dataformatada = formatter.format(date);

		try {
			dataAtual = formatter.parse(dataformatada);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// Both branches set all eight colors because a recycled row may still be red from an
		// earlier overdue title. A title due today is not before today's midnight and stays black.
		if ( dataVcto.before(dataAtual)) {
			holder.txtCliente.setTextColor(Color.RED);
			holder.txtNome.setTextColor(Color.RED);
			holder.txtNumTitulo.setTextColor(Color.RED);
			holder.txtDataEmissao.setTextColor(Color.RED);
			holder.txtDataVecto.setTextColor(Color.RED);
			holder.txtParc.setTextColor(Color.RED);
			holder.txtValorTitulo.setTextColor(Color.RED);
			holder.txtTipoTitulo.setTextColor(Color.RED);
		} else {
			holder.txtCliente.setTextColor(Color.BLACK);
			holder.txtNome.setTextColor(Color.BLACK);
			holder.txtNumTitulo.setTextColor(Color.BLACK);
			holder.txtDataEmissao.setTextColor(Color.BLACK);
			holder.txtDataVecto.setTextColor(Color.BLACK);
			holder.txtParc.setTextColor(Color.BLACK);
			holder.txtValorTitulo.setTextColor(Color.BLACK);
			holder.txtTipoTitulo.setTextColor(Color.BLACK);
		}
		
		holder.txtCliente.setText(lst.get(pos).getCliente() + "");
		holder.txtNome.setText(lst.get(pos).getNome() + "");
		holder.txtNumTitulo.setText(lst.get(pos).getNumero() + "");
		holder.txtTipoTitulo.setText(lst.get(pos).getDocto() + "");
		// AjustaData yields dd-MM-yyyy and the dashes then become slashes, so a stored yyyy-MM-dd
		// date is shown as dd/MM/yyyy.
		holder.txtDataEmissao.setText(AjustaData(dataEmissao).replaceAll("[-]", "/"));
		holder.txtDataVecto.setText(AjustaData(dataVcto).replaceAll("[-]", "/"));
		holder.txtParc.setText(lst.get(pos).getParcela() + "");
		// Saldo is shown with two decimals, for example 1234.5 as R$ 1234.50, with the decimal
		// separator of the default locale.
		holder.txtValorTitulo.setText("R$ " + String.format("%.2f", lst.get(pos).getSaldo()));

		return convertView;
	}

	
	/**
	 * Formats a date as day-month-year separated by dashes; getView swaps the dashes for slashes.
	 */
	@SuppressLint("SimpleDateFormat")
	public String AjustaData(Date newDate) {
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		return dateFormat.format(newDate);
	}

	/**
	 * True when the yyyy-MM-dd string is strictly before today's date with the time cleared; a
	 * date equal to today returns false.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean Vencido(String databaixa) {
		Date dataVcto = null;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
		    dataVcto = formato.parse(databaixa);
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		
		Date dataAtual = null;
		String dataformatada = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date data = new Date();
		
			dataformatada = dateFormat.format(data);
	
		try {
			dataAtual = formatter.parse(dataformatada);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if (dataVcto.before(dataAtual)) {
			return true;
		}
	    
		return false;
	}
}
