/*
 * Totals bank-statement amounts by category. parse reads category keyword lists from the file
 * bank, matches each row of citibank.csv against every keyword, and adds the row's amount to that
 * keyword's category. It prints rows that match no keyword, then each nonzero category total. visa
 * turns lines of visa.txt into CSV rows in the layout parse reads, and main runs one of the two,
 * chosen by its first argument.
 */
package cota.util;

import cota.io.InStream;

import java.io.FileInputStream;

public class Citibank
{
  public static void parse()
  {
    try
    {      
      InStream in = new InStream(new FileInputStream("bank"));
      
      Queue lines = in.readLines();
      
      // Starts at -1 so the first category name read gets index 0; for lines Food, grocer, cafe,
      // blank, Rent, landlord the pairs are (grocer,0), (cafe,0), (landlord,1).
      int count = -1;
      
      boolean isNew = true;
      
      // Holds one total per category index, so the bank file may define at most 30 categories.
      double amounts[] = new double[30];
      
      Queue types = new Queue();
      
      Queue q = new Queue();
      
      int i;
      
      for ( i = 0; i < lines.size(); i++ )
      {
        String l = (String) lines.elementAt(i);
        
        // The first line after a blank line (or at the start) is a category name; the lines that
        // follow it are keywords for that category.
        if ( isNew )
        {
          types.addObject(l);
          
          isNew = false;
          
          count++;
        }
        else if ( l.length() > 0 )
        {
          q.addObject(new PairSI(l, count));
        }
        
        if ( l.length() == 0 ) isNew = true;
      }
      
      in = new InStream(new FileInputStream("citibank.csv"));
      
      lines = in.readLines();
      
      for ( i = 0; i < lines.size(); i++ )
      {
        String l = (String) lines.elementAt(i);
        
        Queue q2 = StringUtils.split(l, ',');
        
        // Fields are counted from the end of the row: the amount is fourth from last and still
        // wrapped in quotes.
        String amount = (String) q2.elementAt(q2.size() - 4);
        
        // strip the surrounding quotes
        amount = amount.substring(1, amount.length());
        
        amount = amount.substring(0, amount.length() - 1);
        
        // The matched text joins the sixth- and fifth-from-last fields.
        String description = q2.elementAt(q2.size() - 6) + " " + q2.elementAt(q2.size() - 5);
        
        boolean hits = false;
        
        for ( int j = 0; j < q.size(); j++ )
        {
          PairSI p = (PairSI) q.elementAt(j);
          
          String w = p.x;
          
          // Every keyword found in the description adds the amount again, so a row hitting two
          // keywords counts twice.
          if ( description.indexOf(w) != -1 )
          {
            hits = true;
            
            amounts[p.y] += Double.valueOf(amount).doubleValue();
          }
        }
        
        // Rows with no keyword are echoed so new keywords can be added for them.
        if ( hits == false ) System.out.println(description);
      }
      
      System.out.println("");
      
      for ( i = 0; i < 30; i++ )
      {
        if ( amounts[i] != 0 )
        {              
          System.out.println(types.elementAt(i));
                              
          System.out.println("$"+amounts[i]);
          
          System.out.println("");
        }
      }
    }
    catch ( Throwable e )
    {
      Util.printX(e);
    }    
  }
  
  public static void visa()
  {
    try
    {      
      // Each kept line loses its first 12 characters, is split at its last space into name and
      // amount, and is printed as a nine-field row.
      InStream in = new InStream("visa.txt");
      
      Queue lines = in.readLines();
      
      for ( int i = 0; i < lines.size(); i++ )
      {
        String l = (String) lines.elementAt(i);
        
        if ( l.indexOf("/") == -1 ) continue;
        
        l = l.substring(12, l.length());
        
        int k = StringUtils.findWithoutCaseBackwards(l, " ", l.length() - 1);
        
        String name = l.substring(0, k);
        
        String amount = l.substring(k + 1, l.length());
        
        // Amounts containing a minus sign or lacking a decimal point are skipped.
        if ( amount.indexOf("-") != -1 ) continue;
        
        if ( amount.indexOf(".") == -1 ) continue;
        
        // Counted from the end, the quoted negated amount is the fourth field and the name the
        // sixth, where parse looks for them.
        System.out.println("cleared,00-00-0000,x,"+name+",x,\"-"+amount+"\",x,x,x");
      }
    }
    catch ( Throwable e)
    {
      Util.printX(e);
    }
  }
  
  public static void main(String args[])
  {
    if ( args[0].equals("parse") )
    {
      parse();
    }
    
    if ( args[0].equals("visa") )
    {
      visa();
    }
  }
}
