#!/usr/bin/env python3
"""Stand-in for the app's HTTP backends (clinic API, account API, video-call signalling, the sign-in
service and the web flow's logout), which can't be had here. It answers on HTTPS for the hosts the
app's code names (se.tortetia.network.ApiMode), keeps its state in memory and reads the clinic list
from clinics.json beside it on every request.

Start:  python3 stubs/backend/server.py [--port 443]
It writes into target/backend/: a certificate for those hosts, a Java trust store holding it
(truststore.jks, password "changeit") and a JVM hosts file (hosts) mapping the hosts to 127.0.0.1.
The app is pointed at it by the JVM settings the README's start command passes:
  -Djdk.net.hosts.file=target/backend/hosts -Djavax.net.ssl.trustStore=target/backend/truststore.jks
"""
import argparse, json, os, re, ssl, subprocess, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
OUT = os.path.join(ROOT, 'target', 'backend')
API_MODE = os.path.join(ROOT, 'src/main/java/se/tortetia/network/ApiMode.kt')


def hosts():
    with open(API_MODE, encoding='utf-8') as f:
        return sorted(set(re.findall(r'"https://([^/"]+)', f.read())))


def prepare(names):
    """Certificate, trust store and hosts file for the given host names."""
    os.makedirs(OUT, exist_ok=True)
    cert, key, store = (os.path.join(OUT, n) for n in ('cert.pem', 'key.pem', 'truststore.jks'))
    if not os.path.exists(store):
        san = ','.join('DNS:' + n for n in names)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                        '-subj', '/CN=ptj-backend-stand-in', '-addext', 'subjectAltName=' + san,
                        '-keyout', key, '-out', cert], check=True, capture_output=True)
        subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stand-in', '-file', cert,
                        '-keystore', store, '-storepass', 'changeit'], check=True, capture_output=True)
    with open(os.path.join(OUT, 'hosts'), 'w') as f:
        f.writelines(f'127.0.0.1 {n}\n' for n in names)
    return cert, key


class State:
    lock = threading.Lock()


def clinics(query):
    """The clinic list, less the types whose query flag is false."""
    with open(os.path.join(HERE, 'clinics.json'), encoding='utf-8') as f:
        body = json.load(f)
    wanted = {t for t in ('primary', 'specialist', 'dental') if query.get(t, ['true'])[0] != 'false'}
    for region in body['regions']:
        region['clinics'] = [c for c in region.get('clinics') or [] if c['type'] in wanted]
    return body


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, status, body=None, content_type='application/json', headers=()):
        data = b'' if body is None else (body if isinstance(body, bytes) else json.dumps(body).encode())
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        length = int(self.headers.get('Content-Length') or 0)
        self.body = self.rfile.read(length) if length else b''
        for m, pattern, handler in ROUTES:
            match = re.fullmatch(pattern, url.path)
            if m == method and match:
                return handler(self, query, *match.groups())
        self.reply(404, {'error': 'not found', 'path': url.path})

    def do_GET(self):
        self.route('GET')

    def do_POST(self):
        self.route('POST')


ROUTES = [
    ('GET', r'/all-clinics', lambda h, q: h.reply(200, clinics(q))),
]


def main():
    parser = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    parser.add_argument('--port', type=int, default=443)
    args = parser.parse_args()
    cert, key = prepare(hosts())
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print(f'backend stand-in on https://127.0.0.1:{args.port} for {len(hosts())} hosts; files in {OUT}', flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
