/*
 * Runs main.MainClass as a separate headless JVM on the current class path and checks its exit
 * status, its combined output and the file it rewrites. Most tests write a variant of
 * data-model/example.xml into a temporary folder, run -formatOnly on it, and compare the result
 * with example.xml, which serves as the expected layout. run stores the exit code in the status
 * field, so status must be read after the run it belongs to and before the next one. One test also
 * parses the rewritten file with SaxCallbackBuilder to check the unescaped values in the tree.
 */
package main;

import static org.junit.Assert.*;

import core.SaxCallbackBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line, run as its own process: the program's start is main.MainClass.
 */
public class MainClassTest
{
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Exit code of the most recent run call.
	 */
	private int status;

	private String run(String... args) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "main.MainClass"));
		command.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so the returned string holds both, and
		// reading it to the end before waitFor keeps the child from blocking on a full pipe.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The assertion fails if the process has not exited within 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		status = p.exitValue();
		return out;
	}

	private static String example() throws Exception
	{
		return new String(Files.readAllBytes(Paths.get("data-model/example.xml")), StandardCharsets.UTF_8);
	}

	private String write(String name, String content) throws Exception
	{
		File f = new File(tmp.getRoot(), name);
		// Creating parent directories lets names with subfolders, such as src/data-model/dm.xml,
		// be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void formatOnlyWritesTheFileBackInTheProgramsOwnLayout() throws Exception
	{
		// Removes all leading indentation, tightens " />" to "/>", and changes the case of the
		// object tag and of description; the formatted output must still match example.xml
		// exactly.
		String messy = example().replaceAll("(?m)^\\s+", "").replace(" />", "/>")
				.replace("<object ", "<OBJECT ").replace("description", "Description");
		String f = write("messy.xml", messy);
		run("-formatOnly", "-dmfile", f);
		assertEquals(0, status);
		assertEquals(example(), read(f));
		// A second run over already formatted output must leave it unchanged.
		run("-formatOnly", "-dmfile", f);
		assertEquals(example(), read(f));
	}

	@Test
	public void aProfileThatProfileInfoLacksIsNoticedAndDeclared() throws Exception
	{
		// One parameter now names profile Debug:1, which profileInfo lacks, so the run must report
		// it and append a profile entry after Unspecified.
		String f = write("p.xml", example().replace("profile=\"Unspecified\" supportLevel=\"Present\"", "profile=\"Debug:1\" supportLevel=\"Present\""));
		String out = run("-formatOnly", "-dmfile", f);
		assertTrue(out.contains("Notice: automatically adding the following 1 profiles"));
		assertTrue(out.contains("  Debug:1"));
		assertTrue(read(f).contains("  <profile name=\"Unspecified\" />\n  <profile name=\"Debug:1\" />\n</profileInfo>"));
	}

	@Test
	public void ampersandsAndLessThanSignsSurviveTheRoundTrip() throws Exception
	{
		// The escaped text and attribute must come back byte for byte, with every entity still
		// escaped.
		String escaped = example().replace("Board temperature in degrees Celsius.", "T &lt; -40 &amp; T &gt; 125 are &quot;bad&quot;")
				.replace("defaultValue=\"Example\"", "defaultValue=\"A&amp;B &lt;&quot;C&quot;&gt;\"");
		String f = write("e.xml", escaped);
		run("-formatOnly", "-dmfile", f);
		assertEquals(escaped, read(f));

		SaxCallbackBuilder builder = new SaxCallbackBuilder();
		assertTrue(builder.parse(f));
		// Child indexes follow the order in example.xml: the second top-level child, and within it
		// the first and third parameters.
		DefaultMutableTreeNode deviceInfo = (DefaultMutableTreeNode)builder.getRoot().getChildAt(1);
		core.NodeData manufacturer = (core.NodeData)((DefaultMutableTreeNode)deviceInfo.getChildAt(0)).getUserObject();
		core.NodeData temperature = (core.NodeData)((DefaultMutableTreeNode)deviceInfo.getChildAt(2)).getUserObject();
		// After parsing, the values hold the unescaped characters.
		assertEquals("A&B <\"C\">", manufacturer.getValueOf("defaultValue"));
		assertEquals("T < -40 & T > 125 are \"bad\"", temperature.customDescription);
	}

	@Test
	public void generateParsesAndSaysItIsNotSupported() throws Exception
	{
		String out = run("-generate", "-dmfile", "data-model/example.xml");
		assertEquals(0, status);
		// The expected output is exactly this one line, so nothing else may be printed.
		assertEquals("Sorry, generate mode is not supported.\n", out);
	}

	@Test
	public void theFileIsFoundAsGivenOrUnderBuildrootDataModel() throws Exception
	{
		// Removing two spaces before each "<" drops one indent level; the bare name dm.xml is then
		// resolved under the buildroot's data-model folder.
		String f = write("src/data-model/dm.xml", example().replace("  <", "<"));
		run("-formatOnly", "-buildroot", tmp.getRoot() + "/src", "-dmfile", "dm.xml");
		assertEquals(0, status);
		assertEquals(example(), read(f));
	}

	@Test
	public void badCommandLinesPrintTheErrorAndTheUsage() throws Exception
	{
		String ex = "data-model/example.xml";
		// In each row the first entry is the expected message and the rest are the arguments; the
		// last two rows leave an option without its value and expect only the usage text.
		String[][] cases = {
				{"Could not find data model file at /no/such.xml and no buildRoot", "-dmfile", "/no/such.xml"},
				{"Could not find data model file at none.xml nor " + tmp.getRoot() + "/data-model/none.xml",
						"-buildroot", tmp.getRoot().getPath(), "-dmfile", "none.xml"},
				{"unrecognized option -bogus", "-bogus", "-dmfile", ex},
				{"-gui and -generate are mutually exclusive.", "-gui", "-generate", "-dmfile", ex},
				{"-gui and -formatOnly are mutually exclusive.", "-formatOnly", "-gui", "-dmfile", ex},
				{"-dmfile data_model_file.xml must be specified.", "-generate"},
				{"Usage:", "-generate", "-dmfile"},
				{"Usage:", "-dmfile", ex, "-buildroot"},
		};
		for(String[] c : cases)
		{
			String out = run(Arrays.copyOfRange(c, 1, c.length));
			// The expected message is used as the assertion message, so a failure names the row
			// that broke.
			assertEquals(c[0], 255, status);
			assertTrue(out, out.contains(c[0]));
			assertTrue(out, out.contains("Usage: java -jar DataModelDesigner.jar"));
		}
	}

	@Test
	public void logLevelOptionsDecideWhatIsPrinted() throws Exception
	{
		String ex = write("l.xml", example());
		// -verbose prints cross-referencer lines, -terse prints the format-only write line without
		// them, and with neither option a successful run prints nothing.
		assertTrue(run("-verbose", "-generate", "-dmfile", ex).contains("TreeCrossReferencer: run"));
		String terse = run("-terse", "-formatOnly", "-dmfile", ex);
		assertTrue(terse.contains("FormatOnlyMode: writing out file"));
		assertFalse(terse.contains("TreeCrossReferencer: run"));
		assertEquals("", run("-formatOnly", "-dmfile", ex));
	}

	@Test
	public void aParameterNamingAMissingArrayStopsWithStatus3() throws Exception
	{
		String f = write("r.xml", example().replace("validValuesArray=\"LogLevels\"", "validValuesArray=\"Nope\""));
		String out = run("-formatOnly", "-dmfile", f);
		assertEquals(3, status);
		assertTrue(out.contains("InternetGatewayDevice.X_EXAMPLE_Debug.LogLevel refers to non-existent vsa Nope"));
		// A failed reference stops the run with status 3 before the file is written, so it keeps
		// the input exactly.
		assertEquals(example().replace("validValuesArray=\"LogLevels\"", "validValuesArray=\"Nope\""), read(f));
	}

	@Test
	public void anUnknownElementStopsTheProgram() throws Exception
	{
		String f = write("u.xml", example().replace("<profileInfo>", "<profileInfo>\n<bogus/>"));
		// An unknown tag aborts processing with status 255.
		assertTrue(run("-formatOnly", "-dmfile", f).contains("Unrecognized tag name bogus, abort processing."));
		assertEquals(255, status);
	}
}
