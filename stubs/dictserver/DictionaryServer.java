// Stands for the dictionary server: lists the .txt word lists of one folder and serves them, on 127.0.0.1.
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class DictionaryServer {
	final HttpServer server;

	/** Port 0 takes a free port. */
	public DictionaryServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath(), form = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes());
			byte[] body = null;
			if (path.equals("/demo/sample/KeyboardDictionary.php") && form.matches("(.*&)?PName=.*")) {
				String[] names = folder.list((d, n) -> n.endsWith(".txt"));
				Arrays.sort(names);
				body = String.join(",", names).getBytes("UTF-8");
			} else if (path.matches("/demo/sample/dictionary/[^/]+\\.txt|/admin/apps/[^/]+/dictionary/[^/]+\\.txt")) {
				File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
				if (file.isFile())
					body = Files.readAllBytes(file.toPath());
			}
			send(ex, body == null ? 404 : 200, body == null ? "Not found".getBytes() : body);
		});
		server.start();
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: the folder of word lists, the port (8765 if left out). */
	public static void main(String[] args) throws IOException {
		DictionaryServer s = new DictionaryServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Dictionary server on http://127.0.0.1:" + s.getPort() + " over " + args[0]);
	}
}
