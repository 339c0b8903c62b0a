package cota.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Starts a class of target/classes as its users do, in a folder, and gives what it printed; or
 * gives what a call in this JVM prints to System.out and System.err.
 */
class Run
{
  interface Call
  {
    void call() throws Throwable;
  }

  static String printed(Call c) throws Throwable
  {
    PrintStream stdout = System.out;
    PrintStream stderr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    System.setErr(System.out);
    try
    {
      c.call();
    }
    finally
    {
      System.setOut(stdout);
      System.setErr(stderr);
    }
    return out.toString();
  }

  String out;
  String err;

  Run(File dir, String... args) throws Exception
  {
    String[] command = new String[args.length + 3];
    command[0] = System.getProperty("java.home") + "/bin/java";
    command[1] = "-cp";
    command[2] = new File("target/classes").getAbsolutePath();
    System.arraycopy(args, 0, command, 3, args.length);
    File errFile = new File(dir, ".err");
    Process p = new ProcessBuilder(command).directory(dir).redirectError(errFile).start();
    out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    err = new String(java.nio.file.Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
    errFile.delete();
  }
}
