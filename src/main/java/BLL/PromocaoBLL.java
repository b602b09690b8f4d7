/*
 * Manages the tbPromocao table and checks or applies a promotion to an order's items in the local
 * SQLite database. verificaPromo and aplicaPromo follow one path: read the promotion's minimum
 * percentage, reset each item's PrecoPromocao to ValorUnitar, reprice the items listed in
 * tbItemPromocao, then compare the promoted items' total with the rest of the order. When that
 * check passes, aplicaPromo also rewrites unit price, table price, discount and a tax value for
 * each promoted item. Each step opens a connection from Conexao into the shared db field, so db
 * only holds the connection of the latest step.
 */
package BLL;

import Model.Promocao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class PromocaoBLL {
    private Conexao objConexao;
    /**
     * Reassigned by every method and by every step inside a method, so it carries no state between
     * calls.
     */
    private SQLiteDatabase db;
    public PromocaoBLL(Context context){
        objConexao = new Conexao(context,null);
    }
    /**
     * Writes one promotion row with its code and minimum percentage, and returns true unless
     * insert reports -1 for a failed insert.
     */
    public boolean  Inserir(Promocao promocao){
        db = objConexao.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Codigo", promocao.codigo);
        values.put("Percentual", promocao.percentual);
        long id = db.insert("tbPromocao", null, values);
        db.close();
        if (id != -1) {
            return true;
        }else
            return false;
    }

    /**
     * Deletes every row of tbPromocao and returns a status text; the error text comes back only
     * when delete returns -1.
     */
    public String apagaTabela(){
        String mensagem;
        db = objConexao.getReadableDatabase();
        long id = db.delete("tbPromocao", null,null);
        db.close();
        if (id == -1) {
            mensagem = "Erro ao apagar o registro";
        } else {
            mensagem = "Registro apagado com sucesso";
        }
        return  mensagem;

    }
    /**
     * Counts by loading every row; -1 comes back only when rawQuery gives no cursor.
     */
    public int contTable(){
        db = objConexao.getReadableDatabase();
        String query = "SELECT * FROM tbPromocao ";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor != null){
            return cursor.getCount();
        }else {
            return -1;
        }


    }
    /**
     * Checks whether order codPedido meets promotion codProm, pricing each promoted item at its
     * tbItemPromocao price times qtde and storing that in PrecoPromocao. The result is a message,
     * not a flag, and the PrecoPromocao updates persist whichever message comes back.
     */
    public String verificaPromo(int codProm, String codPedido,int qtde){
        db = objConexao.getReadableDatabase();
        String[] campos = {"Percentual"};
        String[] campos2 = {"tbItemPromocao.Item", "tbItemPromocao.Preco", "tbItPed.PercDesc", "tbItPed.Qtde"};
        String where = "Codigo" + " = " + codProm;
        // percM stays -1 if codProm has no row, and with several rows the last one read wins; a
        // non-negative percR never reaches -1.
        double percM = -1,valTotal=0, percR = 0;
        Cursor cursor = db.query("tbPromocao", campos,where,null, null,null,null,null);
        if(cursor != null){
            cursor.moveToFirst();
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    percM = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Percentual")));
                    cursor.moveToNext();
                }

            }
        db.close();
        db = objConexao.getReadableDatabase();
            try {
            // Resets every item of the order to its own unit price first, so an item not in the
            // promotion doesn't keep a promotional price from an earlier run; a failure here is
            // swallowed and the steps below still run.
            db.execSQL("UPDATE tbItPed SET PrecoPromocao = ValorUnitar WHERE Pedido = ?", new Object[]{codPedido});
            }catch (Exception ex){

        }
        db.close();

        db = objConexao.getReadableDatabase();
        String where2 = "tbItPed.Pedido = ? AND tbItPed.Item = tbItemPromocao.Item";
        double VlrUnit = 0,vlrTotal=0;
        // The join keeps only the order's items that are listed in tbItemPromocao.
        Cursor cursor2 = db.query("tbItPed, tbItemPromocao", campos2,where2,new String[]{codPedido}, null,null,null,null);
        if(cursor2 != null){
            cursor2.moveToFirst();
            cursor2.moveToFirst();
            while(!cursor2.isAfterLast()){
                // For example, Preco 5 and qtde 3 give a unit price of 15, and an item Qtde of 2
                // adds 30 to vlrTotal.
                VlrUnit = (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Preco")))*qtde);
                vlrTotal += (Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("Qtde")))) * VlrUnit;
                try {
                    // Stores the promotional price for this one item; VlrUnit enters the SQL as
                    // the text of a double, e.g. 15.0.
                    db.execSQL("UPDATE tbItPed SET PrecoPromocao = " + VlrUnit + " WHERE Pedido = ? AND Item = " + Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("Item"))), new Object[]{codPedido});
                }catch (Exception ex){

                }

                cursor2.moveToNext();

            }
            db.close();
        }

            String query = "SELECT PrecoPromocao, Qtde FROM tbItPed WHERE Pedido = ?";
            db = objConexao.getReadableDatabase();
            // Rereads every item of the order, each now holding its reset or promotional
            // PrecoPromocao, to total the whole order into valTotal.
            Cursor cursor3 = db.rawQuery(query,new String[]{codPedido});
            if(cursor3 != null){
                cursor3.moveToFirst();
                cursor3.moveToFirst();
                while(!cursor3.isAfterLast()){
                    double Preco = Double.parseDouble(cursor3.getString(cursor3.getColumnIndex("PrecoPromocao")));
                    double Qt = Integer.parseInt(cursor3.getString(cursor3.getColumnIndex("Qtde")));
                    valTotal += Preco*Qt;
                    cursor3.moveToNext();
                }

            }
            db.close();

            // percR is the promoted total as a percentage of the rest of the order: promoted 30
            // out of a full 130 gives 30*100/100 = 30. If every item is promoted the divisor is 0,
            // so percR is Infinity (NaN for an empty order) and the comparison below fails.
            percR = (vlrTotal*100.00)/(valTotal-vlrTotal);
            // Passes when percR is at most percM; otherwise the message carries percR - percM, so
            // 45 against a minimum of 40 reports 5.0.
            if(percR <= percM){
                return "O percentual foi atingido.";
            }else
                return "O percentual mínimo não foi atingido. Falta:" + ( percR - percM);

    }
    /**
     * Runs the same check as verificaPromo for order id, with the multiplier parsed from tab, and
     * when it passes rewrites the promoted items' prices and tax value for customer cliente. tab
     * must parse as an integer or parseInt throws NumberFormatException; tipo "V" quarters the tax
     * value.
     */
    public void aplicaPromo(int codProm,String id,String tab,String cliente,String tipo){
        db = objConexao.getReadableDatabase();
        String[] campos = {"Percentual"};
        String where = "Codigo" + " = " + codProm;
        double percM = -1,valTotal=0, percR = 0;
        Cursor cursor = db.query("tbPromocao", campos,where,null, null,null,null,null);
        if(cursor != null){
            cursor.moveToFirst();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                percM = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Percentual")));
                cursor.moveToNext();
            }

        }
        db.close();
        db = objConexao.getReadableDatabase();
        try {
            // Same reset as in verificaPromo, with any failure ignored.
            db.execSQL("UPDATE tbItPed SET PrecoPromocao = ValorUnitar WHERE Pedido = ?", new Object[]{id});
        }catch (Exception ex){
        }
        db.close();

        db = objConexao.getReadableDatabase();
        String[] campos2 = {"tbItemPromocao.Item", "tbItemPromocao.Preco", "tbItPed.PercDesc", "tbItPed.Qtde"};
        String where2 = "tbItPed.Pedido = ? AND tbItPed.Item = tbItemPromocao.Item";
        double VlrUnit = 0,vlrTotal=0;
        Cursor cursor2 = db.query("tbItPed, tbItemPromocao", campos2,where2,new String[]{id}, null,null,null,null);
        if(cursor2 != null){
            cursor2.moveToFirst();
            cursor2.moveToFirst();
            while(!cursor2.isAfterLast()){
                // Example: Preco 5 and tab "3" give VlrUnit 15.
                VlrUnit = (Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Preco")))*Integer.parseInt(tab));
                vlrTotal += (Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("Qtde"))))* VlrUnit;
                try {
                    db.execSQL("UPDATE tbItPed SET PrecoPromocao = " + VlrUnit + " WHERE Pedido = ? AND Item = " + Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("Item"))), new Object[]{id});
                }catch (Exception ex){
                }
                cursor2.moveToNext();

            }
            db.close();
        }
            String query = "SELECT PrecoPromocao, Qtde FROM tbItPed WHERE Pedido = ?";
            db = objConexao.getReadableDatabase();
            Cursor cursor3 = db.rawQuery(query,new String[]{id});
            if(cursor3 != null){
                cursor3.moveToFirst();
                cursor3.moveToFirst();
                while(!cursor3.isAfterLast()){
                    valTotal += (Double.parseDouble(cursor3.getString(cursor3.getColumnIndex("PrecoPromocao")))) * (Integer.parseInt(cursor3.getString(cursor3.getColumnIndex("Qtde"))));
                    cursor3.moveToNext();
                }

            }
            db.close();

            // When the check fails nothing below runs, and only the PrecoPromocao values written
            // above stay changed.
            percR = (vlrTotal*100.00)/(valTotal-vlrTotal);
            if(percR <= percM){

                // Fetches each promoted item with the rates of its product's tax code for the
                // destination state of the customer's city; an item without a matching product,
                // tax row or customer city is not returned and keeps its prices.
                String query2 = "SELECT tbItemPromocao.Item AS CodItem, tbItemPromocao.Preco AS PreItem, tbTributacao.Iva, tbTributacao.ICMSInterestadual, tbTributacao.ICMSInterno FROM tbItPed, tbItemPromocao, tbProduto, tbTributacao, tbCidade, tbCliente WHERE tbItPed.Pedido = ? AND tbItPed.Item = tbItemPromocao.Item AND tbItPed.Item = tbProduto.Codigo AND tbProduto.CodTrib = tbTributacao.Codigo AND tbCliente.Codigo = ? AND tbCliente.Cidade = tbCidade.Codigo AND tbCidade.UF = tbTributacao.UF_Dest";
                String stTotal=null;

                Double valorS=null, vlrUnit=null, Iva=null, ICMS_Interestadual=null, ICMS_Interno=null,dPercIva=null,dPercICMSI=null,dPercICMSInt=null;
                db = objConexao.getReadableDatabase();
                Cursor cur = db.rawQuery(query2, new String[]{id, cliente});
                if (cur != null) {
                    cur.moveToFirst();
                    cur.moveToFirst();
                    while (!cur.isAfterLast()) {

                        Double itemP = Double.parseDouble(cur.getString(cur.getColumnIndex("PreItem")));
                        vlrUnit = itemP * (Integer.parseInt(tab));
                        Iva = Double.parseDouble(cur.getString(cur.getColumnIndex("Iva")));
                        ICMS_Interestadual = Double.parseDouble(cur.getString(cur.getColumnIndex("ICMSInterestadual")));
                        ICMS_Interno = Double.parseDouble(cur.getString(cur.getColumnIndex("ICMSInterno")));

                        // Rates are stored as percentages, so 18 becomes 0.18.
                        dPercIva = Iva / 100;
                        dPercICMSInt = ICMS_Interno / 100;
                        dPercICMSI = ICMS_Interestadual / 100;


                        // Example: vlrUnit 100, Iva 40, ICMSInterno 18 and ICMSInterestadual 12
                        // give (140*0.18) - 12 = 13.2. Tipo "V" divides this by 4, giving 3.3.
                        if ((dPercIva > 0) && "V".equals(tipo)) {
                            valorS = ((((vlrUnit * dPercIva) + vlrUnit) * dPercICMSInt) - (vlrUnit * dPercICMSI)) / 4.0;
                            // Locale.US keeps a dot as the decimal separator, since the text goes
                            // straight into the SQL; "%2f" means width 2 with six decimals, so 3.3
                            // becomes 3.300000.
                            stTotal = String.format(Locale.US, "%2f", valorS);
                        } else if (dPercIva > 0) {
                            valorS = (((vlrUnit * dPercIva) + vlrUnit) * dPercICMSInt) - (vlrUnit * dPercICMSI);
                            stTotal = String.format(Locale.US, "%2f", valorS);
                        } else {
                            // Without a positive Iva the item gets a PrecoST of 0.
                            stTotal = "0";
                        }

                        String aux = "UPDATE tbItPed SET ValorUnitar = " + vlrUnit + ", ValorTab = " + cur.getString(cur.getColumnIndex("PreItem")) + ", PercDesc = 0, PrecoST = " + stTotal;
                        aux += " WHERE Pedido = ? AND Item = " + cur.getString(cur.getColumnIndex("CodItem"));
                        // Not wrapped in try, so a failing statement throws out of aplicaPromo,
                        // with earlier items of the loop already updated.
                        db.execSQL(aux, new Object[]{id});

                        cur.moveToNext();
                    }
                    db.close();

                }
            }
    }

}
