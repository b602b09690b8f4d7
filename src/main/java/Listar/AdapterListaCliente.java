/*
 * Shows clients in list_cliente rows. The constructor copies every cursor row into a Cliente
 * object, converting the code to int, the credit limit to double and the FazPedido flag to
 * boolean. getView fills a recycled row with code, name, address, city and state, phone, email and
 * CNPJ. The whole row is drawn in black when the client may place orders and in red otherwise.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package Listar;

import Model.Cliente;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterListaCliente extends BaseAdapter{

	private final Context context;
	/**
	 * Filled once by fillArray; nothing in this class changes it afterwards.
	 */
	private final List<Cliente> lst;
		
	@Override
	public int getCount() {
		return lst.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lst.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public AdapterListaCliente(Context ctx, Cursor c) {
		
		this.context = ctx;
		lst = new ArrayList<Model.Cliente>();
		
		fillArray(c);
		
	}
	
	/**
	 * Runs from the first row to past the last, so an empty cursor leaves the list empty. The name
	 * comes from column Nome and the credit limit from LimitCred.
	 */
	private void fillArray(Cursor c) {
		c.moveToFirst();
		
		while(!c.isAfterLast())
		{
			Cliente cli = new Cliente();
			
			int colCodigo = c.getColumnIndex("Codigo");
    		int colRazao = c.getColumnIndex("Nome");
    		int colLimiteCred = c.getColumnIndex("LimitCred");
    		int colCNPJ = c.getColumnIndex("CNPJ");
    		int colFazPedido = c.getColumnIndex("FazPedido");
    		int colEnd = c.getColumnIndex("Endereco");
    		int colNum = c.getColumnIndex("Num");
    		int colBairro = c.getColumnIndex("Bairro");
    		int colCidade = c.getColumnIndex("Cidade");
    		int colUF = c.getColumnIndex("UF");
    		int colTelefone = c.getColumnIndex("Telefone");
    		int colEmail = c.getColumnIndex("Email");
    		    		
    		// Codigo and LimitCred must be numeric strings, or parsing throws and the constructor
    		// fails.
    		cli.setCodigo(Integer.parseInt(c.getString(colCodigo)));
    		cli.setRazao(c.getString(colRazao));
    		cli.setLimiteCredito(Double.parseDouble(c.getString(colLimiteCred)));    		
    		cli.setCnpj(c.getString(colCNPJ));
    		// Only the string "1" enables ordering; "0", "S" or any other text disables it, and a
    		// null value throws.
    		if(c.getString(colFazPedido).equalsIgnoreCase("1")) {
    			cli.setFazPedido(true);
    		} else {
    			cli.setFazPedido(false);
    		}
    		cli.setEndereco(c.getString(colEnd));
    		cli.setNumero(c.getString(colNum));
    		cli.setBairro(c.getString(colBairro));
    		cli.setCidadeS(c.getString(colCidade));
    		cli.setUf(c.getString(colUF));
    		cli.setTelefone(c.getString(colTelefone));
    		cli.setEmail(c.getString(colEmail));
    		
    		lst.add(cli);
    		
			c.moveToNext();
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_cliente, null);
			ViewHolder holder = new ViewHolder();
			holder.txtCodigo = (TextView) convertView.findViewById(R.id.txtID);
			holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
			holder.txtEndereco = (TextView) convertView.findViewById(R.id.txtEndereco);
			holder.txtMunicipio = (TextView) convertView.findViewById(R.id.txtMunicipio);
			holder.txtTelefone = (TextView) convertView.findViewById(R.id.txtTelefone);
			holder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
			holder.txtCNPJ = (TextView) convertView.findViewById(R.id.txtCnpj);
			
			convertView.setTag(holder);			
		}
		
		ViewHolder h = (ViewHolder) convertView.getTag();
		
		h.txtCodigo.setText(""+lst.get(position).getCodigo());
		h.txtNome.setText(""+lst.get(position).getRazao());
		// For example, endereco "Rua A", numero "10" and bairro "Centro" give "Rua A, 10 -
		// Centro".
		h.txtEndereco.setText(lst.get(position).getEndereco() + ", " 
				+ lst.get(position).getNumero() + " - " 
				+ lst.get(position).getBairro());
		h.txtMunicipio.setText(lst.get(position).getCidadeS() + " - " 
				+ lst.get(position).getUf());
		h.txtTelefone.setText(""+lst.get(position).getTelefone());
		h.txtEmail.setText(""+lst.get(position).getEmail());
		h.txtCNPJ.setText(lst.get(position).getCnpj());
		
		// Colors are set in both branches because a recycled row may still carry the other color
		// from its previous client.
		if(lst.get(position).isFazPedido()) {
			h.txtCodigo.setTextColor(Color.BLACK);
			h.txtNome.setTextColor(Color.BLACK);
			h.txtEndereco.setTextColor(Color.BLACK);			
			h.txtMunicipio.setTextColor(Color.BLACK);
			h.txtTelefone.setTextColor(Color.BLACK);
			h.txtEmail.setTextColor(Color.BLACK);
			h.txtCNPJ.setTextColor(Color.BLACK);
		} else {
			h.txtCodigo.setTextColor(Color.RED);
			h.txtNome.setTextColor(Color.RED);
			h.txtEndereco.setTextColor(Color.RED);
			h.txtMunicipio.setTextColor(Color.RED);
			h.txtTelefone.setTextColor(Color.RED);
			h.txtEmail.setTextColor(Color.RED);
			h.txtCNPJ.setTextColor(Color.RED);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView txtCodigo;
		TextView txtNome;
		TextView txtEndereco;
		TextView txtMunicipio;
		TextView txtTelefone;
		TextView txtEmail;
		TextView txtCNPJ;
	}

}
