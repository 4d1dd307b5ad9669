// Stand-in for the Cosmic runtime: the start. Reads commands from standard input, one a line:
//   open <form id> [<cardId> <ifDesignMode>] [{custom params as JSON}]
//   click <control key>              (on the form opened last)
//   event <event name> [{args as JSON}]  (to the form opened last)
// Lines that are empty or start with # are skipped. Every form opened here has the root view "portal" as parent.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.form.FormShowParameter;

public class Runner {
    private final FormView root = new FormView("portal");

    public static void main(String[] args) throws IOException {
        Runner runner = new Runner();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                runner.run(line);
            } catch (RuntimeException e) {
                System.out.println("skipped, cannot read: " + line + " (" + e + ")");
            }
        }
    }

    public void run(String line) {
        int brace = line.indexOf('{');
        String json = brace < 0 ? null : line.substring(brace);
        String[] words = (brace < 0 ? line : line.substring(0, brace)).trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        if ("open".equals(words[0]) && (words.length == 2 || words.length == 4)) {
            FormShowParameter parameter = new FormShowParameter();
            parameter.setFormId(words[1]);
            if (json != null) {
                parameter.setCustomParams(JSON.parseObject(json));
            }
            Map<String, Object> custParam = new HashMap<>();
            if (words.length == 4) {
                custParam.put("cardId", words[2]);
                custParam.put("ifDesignMode", words[3]);
            }
            parameter.getOpenStyle().setCustParam(custParam);
            root.open(parameter);
        } else if ("click".equals(words[0]) && words.length == 2) {
            FormView.last.click(words[1]);
        } else if ("event".equals(words[0]) && words.length == 2) {
            FormView.last.customEvent(words[1], json);
        } else {
            throw new IllegalArgumentException("unknown command");
        }
    }
}
