#!/usr/bin/env python3
# Stand-in for every outside HTTP host the app talks to (run on 127.0.0.1:80, and :443 for HTTPS with a
# certificate made at each start for the names in stubs/hosts, which Java trusts through stubs/tls/trust.p12):
#  push server dev1..dev10.server.example/push/ (streaming connect, send, point, operator push; devices over HTTPS only),
#  score server score.server.example/legions/ (submit, ranking),
#  reverse geocoding ditu.google.cn, maps.google.cn and cell lookup www.google.com/loc/json,
#  file hosts apps.example, dl1.files.example (PUT stores, GET serves, each scheme its own files).
import argparse, json, math, mimetypes, os, queue, re, select, signal, socket, ssl, subprocess, sys, threading
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit
from xml.sax.saxutils import escape

PUSH_HOSTS = {"dev%d.server.example" % i for i in range(1, 11)}
FILE_HOSTS = {"apps.example", "dl1.files.example"}
DEVICE_CALLS = {("GET", "connect"), ("POST", "send"), ("POST", "point")}  # over HTTPS only
HERE = os.path.dirname(os.path.abspath(__file__))
PLACES = [("Tokyo", "Japan", 35.6895, 139.6917), ("Osaka", "Japan", 34.6937, 135.5023),
          ("Nagoya", "Japan", 35.1815, 136.9066), ("Sapporo", "Japan", 43.0618, 141.3545),
          ("Fukuoka", "Japan", 33.5904, 130.4017), ("Zhengzhou", "China", 34.7466, 113.6254),
          ("Beijing", "China", 39.9042, 116.4074), ("Shanghai", "China", 31.2304, 121.4737),
          ("Guangzhou", "China", 23.1291, 113.2644)]
lock = threading.Lock()
streams, pending, aliases, tags = {}, {}, {}, {}  # did -> Queue / [lines] / alias / set of tags
points, scores, files = [], {}, {}  # [dict], imei -> [name, best], (https?, host, path) -> bytes
cells = {("460", "0", "4117", "41003"): (34.7466, 113.6254), ("440", "10", "2001", "100"): (35.6895, 139.6917)}

def msg(c, o=None):
    return "<m><c>%s</c>%s</m>" % (escape(c), "" if o is None else "<o>%s</o>" % escape(o))

def deliver(did, line):  # True if written to an open stream, else queued
    with lock:
        q = streams.get(did)
        if q is not None:
            q.put(line)
        else:
            pending.setdefault(did, []).append(line)
    return q is not None

def gone(c):  # readable with EOF: the client went away (a TLS client sends nothing after its request)
    if not select.select([c], [], [], 0)[0]:
        return False
    if not isinstance(c, ssl.SSLSocket):
        return not c.recv(1, socket.MSG_PEEK)
    c.setblocking(False)
    try:
        return not c.recv(1)
    except ssl.SSLWantReadError:
        return False
    except OSError:
        return True
    finally:
        c.setblocking(True)

def nearest(lat, lng):  # smallest haversine term = smallest great-circle distance
    r = math.radians
    return min(PLACES, key=lambda p: math.sin(r(p[2] - lat) / 2) ** 2 + math.cos(r(lat)) * math.cos(r(p[2])) * math.sin(r(p[3] - lng) / 2) ** 2)

def ranking():
    rows = sorted(scores.values(), key=lambda r: -r[1])
    return [{"id": str(i + 1), "user": n, "score": str(s), "rank": str(1 + sum(1 for r in rows if r[1] > s))}
            for i, (n, s) in enumerate(rows)]

class H(BaseHTTPRequestHandler):
    def log_message(self, fmt, *a):
        sys.stderr.write("%s %s %s\n" % (self.host if hasattr(self, "host") else "-", self.address_string(), fmt % a))

    def reply(self, code, body, ctype="text/plain; charset=utf-8", extra=()):
        body = body if isinstance(body, bytes) else (body if isinstance(body, str) else json.dumps(body)).encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def handle_any(self):
        self.host = (self.headers.get("Host") or "").split(":")[0].lower()
        self.tls = isinstance(self.connection, ssl.SSLSocket)
        u = urlsplit(self.path)
        self.q = {k: v[0] for k, v in parse_qs(u.query).items()}
        p, m = u.path, self.command
        f = None
        if self.host in PUSH_HOSTS and p.startswith("/push/"):
            f = getattr(self, "push_" + m.lower() + "_" + p[6:], None)
            if (m, p[6:]) in DEVICE_CALLS and not self.tls:
                return self.reply(403, "devices use https\n")
        elif self.host == "score.server.example" and m == "GET" and p in ("/legions/submit", "/legions/ranking"):
            f = lambda: self.score(p.endswith("submit"))
        elif self.host in ("ditu.google.cn", "maps.google.cn") and m == "GET" and p == "/maps/geo":
            f = self.geo
        elif self.host == "www.google.com" and (m, p) == ("POST", "/loc/json"):
            f = self.loc
        elif self.host in FILE_HOSTS and m in ("GET", "PUT"):
            f = lambda: self.file(p)
        if f is None:
            return self.reply(404, "not found\n")
        try:
            f()
        except (ValueError, KeyError, TypeError, IndexError, ET.ParseError) as e:
            self.reply(400, "bad request: %s\n" % e)
    do_GET = do_POST = do_PUT = handle_any

    def push_get_connect(self):
        did = self.q["did"]
        q = queue.Queue()
        with lock:
            old, streams[did] = streams.get(did), q
            for line in pending.pop(did, []):
                q.put(line)
            if old:
                old.put("")  # ends the replaced stream
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.end_headers()
        self.close_connection = True
        line, left = msg("MESSAGE_KEY_LOGIN", "1"), []
        try:
            while line != "":
                if line:
                    self.wfile.write((line + "\n").encode())
                    self.wfile.flush()
                try:
                    line = q.get(timeout=0.5)
                except queue.Empty:
                    line = None
                if gone(self.connection):
                    left = [line] if line else []
                    break
        except OSError:
            pass
        with lock:
            if streams.get(did) is q:
                del streams[did]
            for x in left + [x for x in q.queue if x]:  # undelivered: to the newer stream or queued
                (streams[did].put if did in streams else pending.setdefault(did, []).append)(x)

    def push_post_send(self):
        did, e = self.q["did"], ET.fromstring(self.body().decode().strip())
        c, o = e.findtext("c"), e.findtext("o") or ""
        if c in ("BH", "CH"):
            out = msg(c)
        elif c == "MESSAGE_KEY_SETALIAS":
            with lock:
                aliases[did] = o
            out = msg(c, "1")
        elif c in ("MESSAGE_KEY_SETTAGS", "ACTION_REMOVE_TAGS"):
            with lock:
                s, items = tags.setdefault(did, set()), [t for t in o.split(",") if t]
                s.update(items) if c == "MESSAGE_KEY_SETTAGS" else s.difference_update(items)
            out = msg("MESSAGE_KEY_SETTAGS", "1")
        else:
            return self.reply(400, "unknown key\n")
        deliver(did, out)
        self.reply(200, "ok")

    def push_post_point(self):
        p = {k: v[0] for k, v in parse_qs(self.body().decode()).items()}
        with lock:
            points.append(p)
        self.reply(200, "ok")

    def push_get_point(self):
        with lock:
            out = list(points)
        self.reply(200, out, "application/json")

    def push_post_push(self):
        line = self.body().decode().strip()
        ET.fromstring(line)  # must be one message
        did, alias, tag = self.q.get("did"), self.q.get("alias"), self.q.get("tag")
        ok = lambda d: (alias is None or aliases.get(d) == alias) and (tag is None or tag in tags.get(d, ()))
        with lock:
            targets = [d for d in ([did] if did is not None else streams) if ok(d)]
        self.reply(200, str(sum(deliver(d, line) for d in targets)))

    def push_get_devices(self):
        with lock:
            out = sorted(streams)
        self.reply(200, out, "application/json")

    def score(self, store):
        imei, name, score = self.q["imei"], self.q["name"], int(self.q["score"])
        with lock:
            if store:
                old = scores.get(imei)
                scores[imei] = [name, max(score, old[1]) if old else score]
            out = ranking()
        self.reply(200, out, "application/json")

    def geo(self):
        try:
            lat, lng = (float(x) for x in self.q.get("q", "").split(","))
            if not (math.isfinite(lat) and math.isfinite(lng)):
                raise ValueError
        except ValueError:
            return self.reply(200, "602,0,\n") if self.host == "ditu.google.cn" else \
                self.reply(200, {"Status": {"code": 602}, "Placemark": []}, "application/json")
        addr = "%s %s" % nearest(lat, lng)[:2]
        if self.host == "ditu.google.cn":
            return self.reply(200, "200,4,%s\n" % addr)
        self.reply(200, {"Status": {"code": 200}, "Placemark": [{"address": addr, "Point": {"coordinates": [lng, lat, 0]}}]}, "application/json")

    def loc(self):
        t = json.loads(self.body() or b"{}").get("cell_towers") or [{}]
        key = tuple(str(t[0].get(k)) for k in ("mobile_country_code", "mobile_network_code", "cell_id", "location_area_code"))
        with lock:
            ll = cells.get(key)
        if ll is None:
            return self.reply(200, {}, "application/json")
        self.reply(200, {"location": {"latitude": ll[0], "longitude": ll[1], "address": {"city": nearest(*ll)[0]}}}, "application/json")

    def file(self, path):
        if self.command == "PUT":
            with lock:
                files[(self.tls, self.host, path)] = self.body()
            return self.reply(201, "stored\n")
        data = files.get((self.tls, self.host, path))
        if data is None:
            return self.reply(404, "not found\n")
        ctype = mimetypes.guess_type(path)[0] or "application/octet-stream"
        r = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range", "").strip())
        if not r:
            return self.reply(200, data, ctype, [("Accept-Ranges", "bytes")])
        a, b = int(r.group(1)), min(int(r.group(2) or len(data) - 1), len(data) - 1)
        if a > b:
            return self.reply(416, b"", ctype, [("Content-Range", "bytes */%d" % len(data))])
        self.reply(206, data[a:b + 1], ctype, [("Content-Range", "bytes %d-%d/%d" % (a, b, len(data)))])

class TLSServer(ThreadingHTTPServer):  # HTTPS; each handshake in its request's thread
    def __init__(self, addr, ctx):
        super().__init__(addr, H)
        self.ctx = ctx

    def get_request(self):
        sock, addr = self.socket.accept()
        return self.ctx.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr

    def finish_request(self, request, addr):
        request.do_handshake()
        super().finish_request(request, addr)

def tls_context():  # a new self-signed certificate for every name in stubs/hosts, and Java's trust store of it
    d = os.path.join(HERE, "tls")
    names = sorted({n for line in open(os.path.join(HERE, "hosts")) if not line.startswith("#") for n in line.split()[1:]})
    key, crt, trust = (os.path.join(d, f) for f in ("key.pem", "cert.pem", "trust.p12"))
    os.makedirs(d, exist_ok=True)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-subj", "/CN=web stand-in",
                    "-addext", "subjectAltName=" + ",".join("DNS:" + n for n in names), "-keyout", key, "-out", crt],
                   check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "web", "-file", crt, "-keystore", trust,
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(crt, key)
    return ctx

def stop(*_):
    raise KeyboardInterrupt

def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--tls-port", type=int, default=443)
    a = ap.parse_args()
    tls = TLSServer(("127.0.0.1", a.tls_port), tls_context())
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), H)
    signal.signal(signal.SIGTERM, stop)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    sys.stderr.write("web stand-in on 127.0.0.1:%d and :%d (HTTPS)\n" % (a.port, a.tls_port))
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
    srv.server_close()
    tls.server_close()

if __name__ == "__main__":
    main()
