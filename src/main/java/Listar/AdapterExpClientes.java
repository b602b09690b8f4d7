/*
 * Adapts client records to a two-level expandable list. Each group row is a bold TextView with a
 * client's code and name from listaPai. Each group has exactly one child row, inflated from
 * grupo_clientes, showing address, district and city, CNPJ and phone, credit limit and email, plus
 * three buttons labelled Pedido, Histórico and Financeiro, all read from listafilho at the same
 * index. Both lists are supplied through setters after construction and must stay index-aligned,
 * with listafilho at least as long as listaPai. Fetching or drawing a child also records its group
 * index in the static posicao.
 */
package Listar;

import Model.Cliente;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvenor.gigamobile.R;

import java.util.List;

public class AdapterExpClientes extends BaseExpandableListAdapter {

	Context context;
	  /**
	   * Index of the group whose child was most recently fetched or drawn; being static, it is
	   * shared by all instances of this adapter.
	   */
	  public static int posicao;
	  private NavigationDrawerCallbacks mCallbacks; 
	  public List<Cliente> listaPai;
	  /**
	   * Read by group index rather than child index, so entry i holds the details for the client
	   * heading group i.
	   */
	  public List<Cliente> listafilho;
	  public List<Cliente> getListafilho() {
		return listafilho;
	}

	public List<Cliente> getListaPai() {
		return listaPai;
	}
	public void setListafilho(List<Cliente> lista) {
		this.listafilho = lista;
	}

	public void setListaPai(List<Cliente> listaPai) {
		this.listaPai = listaPai;
	}

	/**
	 * Only the context is stored and both lists stay null, so setListaPai and setListafilho must
	 * be called before the list view asks for counts or rows.
	 */
	public AdapterExpClientes(Context context ) {
		this.context = context;
		
	    }
	    
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		 posicao = groupPosition;
		 return listafilho.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 // The child index is ignored because each group has exactly one child; the details come
		 // from listafilho at the group's position.
		 Cliente cli = listafilho.get(groupPosition);
		  posicao = groupPosition;
		  LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // A new layout is inflated on every call and convertView is not reused, so each child
		  // row starts from the layout's defaults.
		  convertView = infalInflater.inflate(R.layout.grupo_clientes, null);  
		      
		      TextView txtendereco = (TextView) convertView.findViewById(R.id.txtEnderecoC);
		      txtendereco.setText("Endereço: " + cli.endereco+", Nº: " + cli.numero);
		      txtendereco.setPadding(10, 5, 0, 5);
	      
		      TextView txtbairro = (TextView) convertView.findViewById(R.id.txtBairro);
			      txtbairro.setText("Bairro: " + cli.bairro+"- Cidade: " + cli.cidade);
			     
			      txtbairro.setPadding(10, 5, 0, 5);
			      
		      TextView txtcnpj = (TextView) convertView.findViewById(R.id.txtCNPJ);
			    txtcnpj.setText("CNPJ: " +cli.cnpj +"- Telefone: " +cli.telefone);
			      txtcnpj.setPadding(10, 5, 0, 5);
			      
		      TextView txtLimCre = (TextView) convertView.findViewById(R.id.txtLimiteCred);
				   
				      txtLimCre.setText("Limite Crédito: " +cli.limiteCredito + "- Email: " + cli.email);
				  txtLimCre.setPadding(10, 5, 0, 5); 
				      
				      Button btnPedido = (Button) convertView.findViewById(R.id.btnPedido);
				    	  btnPedido.setText("Pedido");
				      btnPedido.setPadding(10, 5, 0, 5); 
				      
				      Button btnHistorico = (Button) convertView.findViewById(R.id.btnHistorico);
					    	  btnHistorico.setText("Histórico");
					    	  btnHistorico.setPadding(10, 5, 0, 5); 
					       
					      Button btnFinanceiro = (Button) convertView.findViewById(R.id.btnFinanceiro);
						    	  btnFinanceiro.setText("Financeiro");
						      btnFinanceiro.setPadding(10, 5, 0, 5); 
				      
				   
	      return convertView;
	             
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listaPai.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listaPai.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 Cliente cli = listaPai.get(groupPosition);
	      // A plain TextView is built on each call. For example, codigo 42 and razao "Mercado
	      // Central" give the bold text "42 - Mercado Central", padded 30 pixels from the left.
	      TextView campoLista = new TextView(context);
	      campoLista.setText(cli.codigo +" - " +cli.razao);
	      campoLista.setPadding(30, 5, 0, 5);
	      campoLista.setTypeface(null, Typeface.BOLD);
	      
	      
	      return campoLista;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions in getGroupId and getChildId, so they shift when the lists change
		// and cannot be reported as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    public View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
		}
	};
}
