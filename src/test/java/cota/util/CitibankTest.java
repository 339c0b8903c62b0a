/*
 * Runs cota.util.Citibank as a separate process in a temporary folder and compares what it prints.
 * The bank file lists blocks of a category name and its matching words, each ended by a blank
 * line. The parse command is expected to print the unmatched descriptions, then a total per
 * category of citibank.csv rows; the visa command turns a statement into such rows.
 */
package cota.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CitibankTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  static final String BANK = "Food\nSAFEWAY\nPIZZA\n\nTravel\nUNITED\n\nFun\nNETFLIX\n\n";

  void write(String name, String text) throws Exception
  {
    Files.writeString(new File(folder.getRoot(), name).toPath(), text);
  }

  @Test
  public void parseTotalsEachCategoryAndPrintsTheUnmatched() throws Exception
  {
    write("bank", BANK);
    // empty fields, and an empty last one, as a bank's export has them
    write("citibank.csv",
          "cleared,01-02-2026,,SAFEWAY STORE,,\"-45.10\",,,\n" +
          "cleared,01-03-2026,,PIZZA HUT,,\"-12.50\",,,\n" +
          "cleared,01-04-2026,,HARDWARE SHOP,,\"-20.00\",,,\n" +
          "cleared,01-05-2026,,UNITED AIR,,\"-300.00\",,,\n");

    // Food sums -45.10 and -12.50 to -57.6; the unmatched description comes first, followed by a
    // space.
    assertEquals("HARDWARE SHOP \n\nFood\n$-57.6\n\nTravel\n$-300.0\n\n",
                 new Run(folder.getRoot(), "cota.util.Citibank", "parse").out);
  }

  @Test
  public void visaWritesChargesAsRowsThatParseTotals() throws Exception
  {
    write("visa.txt",
          "Statement\n" +
          "01/02 01/03 SAFEWAY STORE 12 45.10\n" +
          "01/04 01/05 SAFEWAY REFUND -10.00\n" +
          "01/06 01/07 NETFLIX 15\n" +
          "01/08 01/09 UNITED AIR 300.00\n");

    String rows = new Run(folder.getRoot(), "cota.util.Citibank", "visa").out;
    // The negative refund and NETFLIX's plain 15 give no row, the 12 stays in the description, and
    // each amount gets a minus sign.
    assertEquals("cleared,00-00-0000,x,SAFEWAY STORE 12,x,\"-45.10\",x,x,x\n" +
                 "cleared,00-00-0000,x,UNITED AIR,x,\"-300.00\",x,x,x\n", rows);

    write("bank", BANK);
    write("citibank.csv", rows);
    assertEquals("\nFood\n$-45.1\n\nTravel\n$-300.0\n\n",
                 new Run(folder.getRoot(), "cota.util.Citibank", "parse").out);
  }

  @Test
  public void aMissingFileIsReportedAndNothingElsePrinted() throws Exception
  {
    for ( String command : new String[] { "parse", "visa" } )
    {
      Run r = new Run(folder.getRoot(), "cota.util.Citibank", command);
      assertEquals("", r.out);
      // With neither input file in the folder, the exception goes to standard error and nothing to
      // standard output.
      assertTrue(r.err, r.err.startsWith("java.io.FileNotFoundException"));
    }
  }
}
