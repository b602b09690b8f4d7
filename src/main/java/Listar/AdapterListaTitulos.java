/*
 * Shows receivable titles (client, document, invoice number and installment, due date and value)
 * in a list and lets the caller filter them by client name. The constructor keeps the passed list
 * as the displayed list and copies its contents into arraylist as a fixed master set. filter
 * clears and refills the displayed list from that copy and then notifies the view. Rows whose due
 * date is before today are drawn in red, and Vencido applies the same check to a single date
 * string.
 */
package Listar;

import Model.Titulo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterListaTitulos extends BaseAdapter {

	private Context context;
	private List<Titulo> titulos;
	/**
	 * Snapshot of all titles taken at construction; filter always rebuilds from it, so later
	 * additions to the caller's list are not in it.
	 */
	private ArrayList<Titulo> arraylist;

    public AdapterListaTitulos(Context context, List<Titulo> titulos) {
		this.context = context;
		this.titulos = titulos;
		arraylist = new ArrayList<>();
		arraylist.addAll(titulos);
    }

    public int getCount() {

	return titulos.size();
	}

    public Object getItem(int position) {
	
	return titulos.get(position);
	}

    public long getItemId(int position) {
	
	return position;
	}

    public View getView(int pos, View convertView, ViewGroup parent) {
	
	Titulo titulo = titulos.get(pos);
	
	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// A new row is inflated on each call, so colors start from the layout defaults and only the
	// overdue case needs setting.
	View layoutItens = inflater.inflate(R.layout.grupo_titulos, null);
	Date dataVcto = null, dataAtual = null;

	TextView txtcliente = (TextView) layoutItens.findViewById(R.id.txtCliente);

	TextView txtdocto = (TextView) layoutItens.findViewById(R.id.txtDocto);

	TextView txnf = (TextView) layoutItens.findViewById(R.id.txtNf);
	TextView txtValor = (TextView) layoutItens.findViewById(R.id.txtValor);
	TextView txtVencimento = (TextView) layoutItens
		.findViewById(R.id.txtVencimento);

	txnf.setText(titulo.numero + " - " +titulo.parcela);
	txtcliente.setText(titulo.cliente + " - " + titulo.nome);

	txtdocto.setText(titulo.docto);

	// Due dates are expected as yyyy-MM-dd; the same formatter writes the date back out below.
	SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

	try {
	    dataVcto = formato.parse(titulo.vencimento);
	} catch (ParseException e) {
	    e.printStackTrace();
	}

	// today's date without the time part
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

	// before() is strict and today is at midnight, so a title due today keeps its normal color and
	// one due yesterday turns red.
	if (dataVcto.before(dataAtual)) {
	    txtVencimento.setTextColor(Color.RED);
	    txnf.setTextColor(Color.RED);
	    txtValor.setTextColor(Color.RED);
	    txtdocto.setTextColor(Color.RED);
	}

	txtVencimento.setText(formato.format(dataVcto));
	txtValor.setText("R$ " + titulo.valor.toString());


	return layoutItens;
    }

    
    /**
     * Lower-cases the query with the default locale. An empty query restores every title, and one
     * longer than four characters keeps titles whose name contains it. A query of one to four
     * characters leaves the list unchanged but still notifies.
     */
    public void filter(String charText) {
    	String name;
    	charText = charText.toLowerCase(Locale.getDefault());	
    	
    	
    	 if (charText.length() == 0) {
    		 titulos.clear();
             titulos.addAll(arraylist);
    	} else if (charText.length() > 4) {
    		titulos.clear();
			for (Titulo objTitulo : arraylist) {
				name = objTitulo.getNome().toLowerCase(Locale.getDefault());
				if (name.contains(charText)) {
					titulos.add(objTitulo);
				}
			}

		}
   
    	notifyDataSetChanged();
    }

	/**
	 * Returns true when the yyyy-MM-dd date falls before today's date at midnight, the same
	 * comparison getView uses for coloring.
	 */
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
		
		if ( dataVcto.before(dataAtual)) {
			return true;
		}
	    
		return false;
	}

}
